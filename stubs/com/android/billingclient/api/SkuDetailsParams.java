package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Google Play Billing library (not served by the registry here): only the members
 * that the SDK calls, under the library's names; see BillingClient.
 */
public class SkuDetailsParams {
    List<String> skus;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.skus = skus;
            return this;
        }

        public Builder setType(String type) {
            // The type is ignored here, unlike the library.
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
