package app.payment;

import android.app.Activity;
import android.text.TextUtils;

import com.lorsalin.pusa.base.base.PeriBaseBean;
import com.lorsalin.pusa.base.model.http.PeriOrderParams;
import com.lorsalin.pusa.base.model.paymsg.PeriPaymentOrder;
import com.lorsalin.pusa.base.model.paymsg.PeriProductInfo;
import com.lorsalin.pusa.base.utils.PeriRetrofitUtil;

import g.k.a.a.api.PeriPaymentApi;
import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.dialog.LoadingDialog;
import app.entry.RouteNavigator;

public final class PaymentOrderRequester {
    public static PaymentOrderRequester newInstance() {
        return new PaymentOrderRequester();
    }

    /**
     * Every request from this class is wired through here with the same schedulers.
     */
    public final <T> void subscribe(h.b.e_2<T> ob, h.b.o.a<T> observer) {
        ob.p(h.b.q.a.b()).f(h.b.j.b.a.a()).a(observer);
    }

    public void requestPayment(
            Activity act,
            final PeriProductInfo product,
            String channelId,
            String methodCode,
            String country
    ) {
        // Any missing argument returns silently, before the loading dialog is shown.
        if (act == null) return;
        if (product == null) return;
        if (TextUtils.isEmpty(channelId)) return;
        if (TextUtils.isEmpty(methodCode)) return;
        if (TextUtils.isEmpty(country)) return;

        final LoadingDialog loading = new LoadingDialog(act);
        loading.show();

        PeriOrderParams params = new PeriOrderParams();
        params.setProductId(product.getProductId());
        params.setChannelId(channelId);
        params.setMethodCode(methodCode);
        params.setCountry(country);

        subscribe(PeriRetrofitUtil.getInstance().create(PeriPaymentApi.class).createOrder(params),
                new h.b.o.a<PeriBaseBean<PeriPaymentOrder>>() {
                    @Override
                    public void a(Throwable e) {
                        // Both error and completion dismiss the loading dialog.
                        b();

                        AppUtils.dismissSafely(loading);
                    }

                    @Override
                    public void g(PeriBaseBean<PeriPaymentOrder> response) {
                        if (!response.codeOk()) {
                            AppUtils.showShortToast(response.getMsg());

                            return;
                        }

                        final PeriPaymentOrder order = response.getData();
                        if (order == null) return;

                        // Only the "google" channel goes through in-app billing. Every other
                        // channel opens the order's page URL under the product title.
                        if ("google".equals(order.getChannelName())) {
                            final String uid = String.valueOf(AppDataStore.getInstance().getUserInfo().getUid());
                            // The SKU must use the same "peri_" prefix as querySkuDetails. The
                            // server order id goes into the accountId argument and the user uid
                            // into profileId.
                            BillingManager.getInstance().launchPurchaseFlow(
                                    act,
                                    "peri_" + product.getProductId(),
                                    order.getOrderId(),
                                    uid
                            );

                            return;
                        }

                        RouteNavigator.openWeb(product.getTitle(), order.getPageUrl());
                    }

                    @Override
                    public void onComplete() {
                        b();

                        AppUtils.dismissSafely(loading);
                    }
                });
    }
}
