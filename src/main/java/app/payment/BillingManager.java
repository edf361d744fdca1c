/*
 * Drives Google Play in-app purchases through one shared BillingClient. startConnection builds the
 * client once and connectBilling connects it; a successful setup resets the retry count, restores
 * owned purchases and refreshes local prices. querySkuDetails, launchPurchaseFlow,
 * restorePurchases and handlePurchase call scheduleReconnect when the client is not ready, which
 * posts a delayed event-bus message rather than reconnecting directly. Restored purchases go
 * through handlePurchase, which records an order locally before consuming it and saving the
 * receipt. Most entry points return immediately when AppConfig.IS_GP_US is set.
 */
package app.payment;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类名：BillingManager.java
 * 类功能描述：Google内购
 */
public final class BillingManager {
    /**
     * billingClient is null until startConnection runs and again after endConnection.
     */
    public BillingClient billingClient;
    /**
     * Grows by 2 for each scheduled reconnect and returns to 0 after a successful setup.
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
     * Synchronized so only one client is built. Later calls keep the first client, with its
     * Activity and listener, and only retry the connection. The listener receives the purchase
     * results of flows started by launchPurchaseFlow.
     */
    public synchronized void startConnection(Activity act, PurchasesUpdatedListener listener) {
        if (AppConfig.IS_GP_US) return;

        if (billingClient == null) {
            BillingClient.Builder builder = BillingClient.newBuilder(act);
            builder.setListener(listener);
            builder.enablePendingPurchases();
            billingClient = builder.build();
        }
        connectBilling();
    }

    /**
     * Requires a client built by startConnection, because the not-ready path calls startConnection
     * on billingClient directly.
     */
    public final void connectBilling() {
        if (AppConfig.IS_GP_US) return;

        // Returns early on a ready client, so startConnection is not called again while connected.
        if (isReady()) return;
        BillingClient billingClient = BillingManager.this.billingClient;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // 0: OK
                if (billingResult.getResponseCode() != 0) return;
                // A non-OK setup code returned above without scheduling a retry. Reaching here
                // restarts the backoff at 7 seconds and runs the restore before the price query.
                reconnectAttempts = 0;

                restorePurchases();
                querySkuDetails();
            }

            @Override
            public void onBillingServiceDisconnected() {
                scheduleReconnect();
            }
        });
    }

    /**
     * Collects sku ids as "peri_" plus each product id, diamonds first and VIP members after, and
     * asks for their details in one async query. The 200 is only the list's starting capacity.
     */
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
        for (PeriProductInfo e : products) {
            skuIds.add("peri_" + e.getProductId());
        }

        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuIds);
        builder.setType("inapp");
        billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                int res = billingResult.getResponseCode();
                if (res != 0) return;
                if (skuDetailsList == null) return;

                // Each returned sku is matched by substring against product ids in list order, and
                // the first hit gets the localized price. For example, sku peri_12 matches the
                // product with id 12 because the string still contains it after the prefix.
                // Products with no returned sku get no setLocalPrice call, and productInfo is
                // written back once after the loop.
                for (SkuDetails e : skuDetailsList) {
                    final String sku = e.getSku();
                    String price = e.getPrice();
                    for (PeriProductInfo info : products) {
                        if (sku.contains(info.getProductId())) {
                            info.setLocalPrice(price);
                            break;
                        }
                    }
                }

                AppDataStore.getInstance().setProductInfo(productInfo);
            }
        });
    }

    public boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }

    /**
     * accountId and profileId are attached to the flow; PaymentOrderRequester passes the server
     * order id and the user uid. The purchase result does not come back here; it arrives at the
     * listener given to startConnection.
     */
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

        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(Collections.singletonList(skuId));
        builder.setType("inapp");
        billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // Only an OK response with at least one entry launches a flow, using the first
                // entry; any other response ends without a dialog. Of the launch results, only
                // code 7 is shown to the user.
                if (billingResult.getResponseCode() == 0
                        && !AppUtils.isListEmpty(skuDetailsList)) {
                    BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                    flowBuilder.setObfuscatedAccountId(accountId);
                    flowBuilder.setObfuscatedProfileId(profileId);
                    flowBuilder.setSkuDetails(skuDetailsList.get(0));
                    BillingFlowParams flowParams = flowBuilder.build();
                    int code = getBillingClient(BillingManager.this).launchBillingFlow(act, flowParams).getResponseCode();
                    // 7: item already owned
                    if (code == 7) {
                        CommonDialog.showMessage(act, StringRes.itemAlreadyOwned);
                    }
                }
            }
        });
    }

    /**
     * Uses the synchronous queryPurchases call, so owned purchases are read on the calling thread.
     * Each one is passed to handlePurchase, which decides whether to consume it.
     */
    public void restorePurchases() {
        if (AppConfig.IS_GP_US) return;

        if (!isReady()) {
            scheduleReconnect();
            return;
        }

        Purchase.PurchasesResult result = billingClient.queryPurchases("inapp");
        if (result.getResponseCode() != 0) return;
        List<Purchase> purchases = result.getPurchasesList();
        if (AppUtils.isListEmpty(purchases)) return;

        for (Purchase e : purchases) {
            handlePurchase(e);
        }
    }

    /**
     * saveOrder runs before the readiness and state checks, so a purchase in any state is recorded
     * even when it is not consumed now. A failed consume leaves only that record; the purchase
     * stays owned, so a later restorePurchases hands it in again and saveOrder skips the
     * duplicate.
     */
    public void handlePurchase(final Purchase purchase) {
        saveOrder(purchase);

        if (!isReady()) {
            scheduleReconnect();
            return;
        }

        // 1: purchased
        if (purchase.getPurchaseState() != 1) return;

        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        builder.setPurchaseToken(purchase.getPurchaseToken());
        ConsumeParams consumeParams = builder.build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                // Only a successful consume stores the receipt (original JSON and signature) and
                // posts the consume-success event.
                if (billingResult.getResponseCode() == 0) {
                    PeriReceiptParams params = new PeriReceiptParams();
                    params.setReceipt(purchase.getOriginalJson());
                    params.setSign(purchase.getSignature());
                    ObjectBoxManager.saveReceiptParams(params);

                    LiveEventBus.get("pr_google_billing_consume_success").post("consume success");
                }
            }
        });
    }

    /**
     * Only a ready client is closed and cleared. A client that never connected or has disconnected
     * is kept, so startConnection reuses it.
     */
    public void endConnection() {
        if (isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Posts "reconnect" on the reconnect key after (reconnectAttempts + 7) seconds, then adds 2,
     * so the delays run 7 s, 9 s, 11 s and so on until a successful setup resets the count. It
     * only posts the message and does not call connectBilling itself.
     */
    public final void scheduleReconnect() {
        LiveEventBus.get("pr_google_play_reconnect_msg")
                .postDelay("reconnect", (reconnectAttempts + 7) * 1000);
        reconnectAttempts += 2;
    }

    public final void saveOrder(final Purchase purchase) {
        // The key combines state and purchase.getOrderId(), giving "STATUS.1-X" for state 1 and value X.
        // The same purchase in a new state gets its own record, while repeats in the same state
        // are skipped.
        String orderId = "STATUS." + purchase.getPurchaseState() + "-" + purchase.getOrderId();
        PeriGooglePaymentOrder oldOrder = ObjectBoxManager.findPaymentOrder(orderId);
        // An existing record for the same key ends the method here, so its reported flag and
        // creation time are never reset.
        if (oldOrder != null) return;

        // A new record starts with reported 0 and keeps the raw JSON and signature of the
        // purchase.
        PeriGooglePaymentOrder paymentOrder = new PeriGooglePaymentOrder();
        paymentOrder.setOrderId(orderId);
        paymentOrder.setReported(0);
        paymentOrder.setContent(purchase.getOriginalJson());
        paymentOrder.setSign(purchase.getSignature());
        paymentOrder.setCreatedTime(System.currentTimeMillis());
        ObjectBoxManager.savePaymentOrder(paymentOrder);
    }

    /**
     * Returns whatever billingClient holds at the moment of the call, which can differ from the
     * client that ran the query in launchPurchaseFlow.
     */
    public static BillingClient getBillingClient(BillingManager o) {
        return o.billingClient;
    }
}
