package app.payment;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lorsalin.pusa.base.model.http.PeriReceiptParams;
import com.lorsalin.pusa.base.model.paymsg.PeriGooglePaymentOrder;
import com.lorsalin.pusa.base.model.paymsg.PeriProductInfo;
import com.lorsalin.pusa.base.model.paymsg.PeriProductInfoVo;

import app.entry.StringRes;
import app.common2.AppConfig;
import app.common2.AppDataStore;
import app.common2.AppUtils;
import app.dialog.CommonDialog;
import app.storage.ObjectBoxManager;

import g.a.a.a.d_2;
import g.a.a.a.e_2;
import g.a.a.a.f_2;
import g.a.a.a.g_2;
import g.a.a.a.h_2;
import g.a.a.a.i_2;
import g.a.a.a.j_2;
import g.a.a.a.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类名：BillingManager.java
 * 类功能描述：Google内购
 */
public final class BillingManager {
    /**
     * Stays null until startConnection builds it. endConnection sets it back to null, so the next
     * startConnection builds a fresh client.
     */
    public g.a.a.a.b billingClient;
    /**
     * Grows by 2 for every scheduled reconnect and goes back to 0 only when a connection result
     * reports 0.
     */
    public int reconnectAttempts = 0;

    public BillingManager() {}

    public static class Holder {
        public static final BillingManager INSTANCE = new BillingManager();

        public static BillingManager getInstance() {
            return INSTANCE;
        }
    }

    public static BillingManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * The listener takes effect only when the client is first built. Later calls reuse the
     * existing client and ignore the listener they pass.
     */
    public synchronized void startConnection(Activity act, i_2 listener) {
        if (AppConfig.IS_GP_US) return;

        if (billingClient == null) {
            g.a.a.a.b.a builder = g.a.a.a.b.e(act);
            builder.c(listener);
            builder.b();
            billingClient = builder.a();
        }
        connectBilling();
    }

    public final void connectBilling() {
        if (AppConfig.IS_GP_US) return;

        // Returns early on a ready client, so h is not called again while connected.
        if (isReady()) return;
        g.a.a.a.b billingClient = BillingManager.this.billingClient;
        billingClient.h(new d_2() {
            @Override
            public void a(f_2 billingResult) {
                // 0: OK
                if (billingResult.a() != 0) return;
                reconnectAttempts = 0;

                restorePurchases();
                querySkuDetails();
            }

            @Override
            public void b() {
                scheduleReconnect();
            }
        });
    }

    public final void querySkuDetails() {
        if (AppConfig.IS_GP_US) return;

        if (!isReady()) {
            scheduleReconnect();
            return;
        }

        PeriProductInfoVo productInfo = AppDataStore.getInstance().getProductInfo();
        final List<String> skuIds = new ArrayList<>();
        final List<PeriProductInfo> products = new ArrayList<>(200);
        products.addAll(productInfo.getDiamonds());
        products.addAll(productInfo.getVipMembers());
        // Every id gets the "peri_" prefix, so product 12 is queried as peri_12. Callers of
        // launchPurchaseFlow must build the same form.
        for (PeriProductInfo e : products) {
            skuIds.add("peri_" + e.getProductId());
        }

        j_2.a builder = j_2.c();
        builder.b(skuIds);
        builder.c("inapp");
        billingClient.g(builder.a(), new k_2() {
            @Override
            public void a(f_2 billingResult, List<SkuDetails> skuDetailsList) {
                int res = billingResult.a();
                if (res != 0) return;
                if (skuDetailsList == null) return;

                for (SkuDetails e : skuDetailsList) {
                    final String sku = e.c();
                    String price = e.b();
                    // Matching is by substring, so the first product in list order whose id occurs
                    // in the SKU gets the price. Diamonds come before VIP members. For example,
                    // SKU peri_10 also contains id 1.
                    for (PeriProductInfo info : products) {
                        if (sku.contains(info.getProductId())) {
                            info.setLocalPrice(price);
                            break;
                        }
                    }
                }

                // The prices were written into the same objects that productInfo holds, so storing
                // it back keeps them.
                AppDataStore.getInstance().setProductInfo(productInfo);
            }
        });
    }

    public boolean isReady() {
        return billingClient != null && billingClient.c();
    }

    public void launchPurchaseFlow(
            final Activity act,
            final String skuId,
            final String accountId,
            final String profileId
    ) {
        if (AppConfig.IS_GP_US) return;

        if (!isReady()) {
            CommonDialog.showMessage(act, StringRes.billingNotReady);
            scheduleReconnect();
            return;
        }

        j_2.a builder = j_2.c();
        builder.b(Collections.singletonList(skuId));
        builder.c("inapp");
        billingClient.g(builder.a(), new k_2() {
            @Override
            public void a(f_2 billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.a() == 0
                        && !AppUtils.isListEmpty(skuDetailsList)) {
                    e_2.a flowBuilder = e_2.e();
                    flowBuilder.c(accountId);
                    flowBuilder.b(profileId);
                    // Only the first detail is used, since the query asked for a single SKU.
                    flowBuilder.d(skuDetailsList.get(0));
                    e_2 flowParams = flowBuilder.a();
                    // Only code 7 is reported to the user; any other result code is ignored here.
                    int code = getBillingClient(BillingManager.this).d(act, flowParams).a();
                    // 7: item already owned
                    if (code == 7) {
                        CommonDialog.showMessage(act, StringRes.itemAlreadyOwned);
                    }
                }
            }
        });
    }

    public void restorePurchases() {
        if (AppConfig.IS_GP_US) return;

        if (!isReady()) {
            scheduleReconnect();
            return;
        }

        // Each returned purchase goes through handlePurchase, which saves it and consumes it when
        // it is in state 1.
        Purchase.a result = billingClient.f("inapp");
        if (result.c() != 0) return;
        List<Purchase> purchases = result.b();
        if (AppUtils.isListEmpty(purchases)) return;

        for (Purchase e : purchases) {
            handlePurchase(e);
        }
    }

    public void handlePurchase(final Purchase purchase) {
        // The order is saved before the readiness check, so it is recorded locally even when it
        // cannot be consumed now.
        saveOrder(purchase);

        if (!isReady()) {
            scheduleReconnect();
            return;
        }

        // 1: purchased
        if (purchase.c() != 1) return;

        // Reached only for state 1. Purchases in any other state stay as saved orders and are not
        // consumed.
        g_2.a builder = g_2.b();
        builder.b(purchase.d());
        g_2 consumeParams = builder.a();
        billingClient.a(consumeParams, new h_2() {
            @Override
            public void a(f_2 billingResult, String s) {
                // The receipt is stored and the event is posted only after a consume result of 0.
                if (billingResult.a() == 0) {
                    PeriReceiptParams params = new PeriReceiptParams();
                    params.setReceipt(purchase.b());
                    params.setSign(purchase.e());
                    ObjectBoxManager.saveReceiptParams(params);

                    LiveEventBus.get("pr_google_billing_consume_success").post("consume success");
                }
            }
        });
    }

    public void endConnection() {
        if (isReady()) {
            billingClient.b();
            billingClient = null;
        }
    }

    public final void scheduleReconnect() {
        LiveEventBus.get("pr_google_play_reconnect_msg")
                .postDelay("reconnect", (reconnectAttempts + 7) * 1000);
        reconnectAttempts += 2;
    }

    public final void saveOrder(final Purchase purchase) {
        // The key combines state and purchase.a(), giving "STATUS.1-X" for state 1 and value X.
        // The same purchase in a new state gets its own record, while repeats in the same state
        // are skipped.
        String orderId = "STATUS." + purchase.c() + "-" + purchase.a();
        PeriGooglePaymentOrder oldOrder = ObjectBoxManager.findPaymentOrder(orderId);
        if (oldOrder != null) return;

        PeriGooglePaymentOrder paymentOrder = new PeriGooglePaymentOrder();
        paymentOrder.setOrderId(orderId);
        paymentOrder.setReported(0);
        paymentOrder.setContent(purchase.b());
        paymentOrder.setSign(purchase.e());
        paymentOrder.setCreatedTime(System.currentTimeMillis());
        ObjectBoxManager.savePaymentOrder(paymentOrder);
    }

    public static g.a.a.a.b getBillingClient(BillingManager o) {
        return o.billingClient;
    }
}
