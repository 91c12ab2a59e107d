package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing library (not served by the registry here): only the members
 * that the SDK calls, under the library's names; see BillingClient.
 */
public class Purchase {
    private final String purchaseToken;

    Purchase(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
