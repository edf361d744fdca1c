// Stand-in for Google Play Billing's BillingFlowParams (part of the billing stand-in).
package com.android.billingclient.api;

/**
 * Holds the account id, profile id and product details for a purchase flow; build() accepts
 * missing product details, unlike Play Billing, which throws IllegalArgumentException.
 */
public final class BillingFlowParams {

    final String accountId;
    final String profileId;
    final SkuDetails skuDetails;

    private BillingFlowParams(String accountId, String profileId, SkuDetails skuDetails) {
        this.accountId = accountId;
        this.profileId = profileId;
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private String accountId;
        private String profileId;
        private SkuDetails skuDetails;

        public Builder setObfuscatedAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String profileId) {
            this.profileId = profileId;
            return this;
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(accountId, profileId, skuDetails);
        }
    }
}
