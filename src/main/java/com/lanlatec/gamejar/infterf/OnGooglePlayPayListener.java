/*
 * Extends OnSelfPayListener with billing setup, purchase update and consume callbacks.
 */
package com.lanlatec.gamejar.infterf;

import com.android.billingclient.api.Purchase;

public interface OnGooglePlayPayListener extends OnSelfPayListener{

    void onBillingClientSetupFinished();

    void onPurchasesUpdated(Purchase purchase);

    void onConsumeFinished(String purchaseToken, int result);
}
