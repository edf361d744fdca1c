package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * Test code only: the billing stand-in as a store where every purchase is paid. A flow ends with a
 * purchased item whose JSON carries the SKU and the app's obfuscated account id, as Google's does,
 * and the purchase can then be consumed.
 */
public class PaidBillingClient extends BillingClient {
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int purchases;
    /** The original JSON of the last purchase. */
    public String lastPurchase;

    public PaidBillingClient(PurchasesUpdatedListener listener) {
        super(null, listener);
        this.listener = listener;
        startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        purchases++;
        try {
            JSONObject json = new JSONObject().put("orderId", "GPA.test-" + purchases)
                    .put("productId", params.skuDetails.getSku()).put("purchaseState", 0)
                    .put("purchaseToken", "token-" + System.nanoTime()).put("obfuscatedAccountId", params.accountId)
                    .put("obfuscatedProfileId", params.profileId);
            lastPurchase = json.toString();
            Purchase purchase = new Purchase(lastPurchase, "signature");
            BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build();
            main.post(() -> listener.onPurchasesUpdated(ok, Collections.singletonList(purchase)));
            return ok;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumed) {
        main.post(() -> consumed.onConsumeResponse(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(),
                params.purchaseToken));
    }
}
