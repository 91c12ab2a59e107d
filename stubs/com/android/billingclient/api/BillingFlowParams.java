package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing library (not served by the registry here): only the members
 * that the SDK calls, under the library's names; see BillingClient.
 */
public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The SkuDetails is dropped here, unlike the library.
         */
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
