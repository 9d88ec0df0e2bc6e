package com.android.billingclient.api;

/** Stand-in for Google Play Billing Library 3.0's BillingFlowParams: the product bought and the order's ids carried with it. */
public class BillingFlowParams {

    SkuDetails skuDetails;
    String obfuscatedAccountId;
    String obfuscatedProfileId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            params.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public Builder setObfuscatedProfileId(String obfuscatedProfileId) {
            params.obfuscatedProfileId = obfuscatedProfileId;
            return this;
        }

        /**
         * The library's build throws when no SkuDetails were set; this one returns params with a
         * null product.
         */
        public BillingFlowParams build() {
            return params;
        }
    }
}
