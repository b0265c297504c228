package com.lanmelia.android.billing;

/**
 * Told once when billing setup has finished, successfully or not.
 */
public interface OnBillingSetupListener {
    /**
     * BillingServiceConnection calls this with response 0 once the service is connected.
     */
    void onSetupFinished(BillingResult result);
}
