/*
 * Creates a payment order on the server for a chosen product, then sends the user either into the
 * Google Play purchase flow or to a web payment page, depending on the channel name the server
 * returns. Each requestPayment call is independent: it shows a loading dialog, sends the order
 * request on an IO thread and handles the response on the main thread.
 */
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
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public final class PaymentOrderRequester {
    public static PaymentOrderRequester newInstance() {
        return new PaymentOrderRequester();
    }

    /**
     * Subscribes on the IO scheduler and observes on the Android main thread, so observer
     * callbacks can show dialogs and toasts.
     */
    public final <T> void subscribe(Observable<T> observable, DisposableObserver<T> observer) {
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    public void requestPayment(
            Activity act,
            final PeriProductInfo product,
            String channelId,
            String methodCode,
            String country
    ) {
        // Any null or empty argument returns here before the loading dialog is shown, so the
        // caller gets no feedback.
        if (act == null) return;
        if (product == null) return;
        if (TextUtils.isEmpty(channelId)) return;
        if (TextUtils.isEmpty(methodCode)) return;
        if (TextUtils.isEmpty(country)) return;

        // The dialog is dismissed only in onError and onComplete; onNext leaves dismissal to the
        // completion that follows it.
        final LoadingDialog loading = new LoadingDialog(act);
        loading.show();

        PeriOrderParams params = new PeriOrderParams();
        params.setProductId(product.getProductId());
        params.setChannelId(channelId);
        params.setMethodCode(methodCode);
        params.setCountry(country);

        subscribe(PeriRetrofitUtil.getInstance().create(PeriPaymentApi.class).createOrder(params),
                new DisposableObserver<PeriBaseBean<PeriPaymentOrder>>() {
                    @Override
                    public void onError(Throwable e) {
                        dispose();

                        AppUtils.dismissSafely(loading);
                    }

                    @Override
                    public void onNext(PeriBaseBean<PeriPaymentOrder> response) {
                        // A server-side failure shows the server's message, while a null order
                        // returns without any message.
                        if (!response.codeOk()) {
                            AppUtils.showShortToast(response.getMsg());

                            return;
                        }

                        final PeriPaymentOrder order = response.getData();
                        if (order == null) return;

                        // For the google channel, the sku must be "peri_" plus the product id, the
                        // same form querySkuDetails uses, and the server order id and user uid go
                        // in as account and profile ids. Every other channel opens
                        // order.getPageUrl() in a web page titled with the product title.
                        if ("google".equals(order.getChannelName())) {
                            final String uid = String.valueOf(AppDataStore.getInstance().getUserInfo().getUid());
                            BillingManager.getInstance().launchPurchaseFlow(
                                    act,
                                    "peri_" + product.getProductId(),
                                    order.getOrderId(),
                                    uid
                            );

                            return;
                        }

                        RouteNavigator.INSTANCE.openWeb(product.getTitle(), order.getPageUrl());
                    }

                    @Override
                    public void onComplete() {
                        dispose();

                        AppUtils.dismissSafely(loading);
                    }
                });
    }
}
