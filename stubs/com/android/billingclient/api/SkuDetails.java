package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing library (not served by the registry here): only the members
 * that the SDK calls, under the library's names; see BillingClient.
 */
public class SkuDetails {
    /**
     * Empty, while the library's parses product JSON.
     */
    SkuDetails() {
    }
}
