package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing library (not served by the registry here): only the members
 * that the SDK calls, under the library's names; see BillingClient.
 */
public class ConsumeParams {
    private String purchaseToken;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ConsumeParams params = new ConsumeParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            // No check; the library's build throws when no token is set.
            return params;
        }
    }
}
