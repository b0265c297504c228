package com.lanmelia.android.billing;

/**
 * Told when a purchase flow ends. purchaseData is the store's signed purchase JSON and is only
 * given for a purchase whose signature was verified; it is null otherwise.
 */
public interface PurchaseFinishedListener {
    /**
     * Called for each result matched by request code, success or failure.
     */
    void onPurchaseFinished(BillingResult result, String purchaseData);
}
