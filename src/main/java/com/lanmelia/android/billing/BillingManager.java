package com.lanmelia.android.billing;

import android.app.Activity;
import android.content.Intent;

import com.lanmelia.android.util.Logger;

/**
 * An activity that sells one in-app product. Subclasses name the product and say thanks; this
 * class holds the billing helper, the purchased flag and the listeners of the billing flows.
 */
public abstract class BillingManager extends Activity {
    public static final String TAG = "BillingManager";
    /** Cache of the purchased flag, read before billing answers. */
    static final String PREFERENCE_NAME = "PREFERENCE_NAME_PremiumActivity";
    static final String KEY_IS_PURCHASED = "KEY_IS_PURCHASED";

    public BillingHelper billingHelper;
    /**
     * True once bought or once the inventory shows the product owned; mirrored in the preference
     * cache.
     */
    public boolean purchased;
    /** Developer payload sent with a purchase request. */
    public String payload = "";
    final InventoryListener inventoryListener = new InventoryListener(this);
    /**
     * Failures are only logged and the flag is left as it is, so a cancelled or failed purchase
     * never clears an owned product.
     */
    public final PurchaseFinishedListener purchaseListener = new PurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, String purchaseData) {
            if (!result.isSuccess()) {
                Logger.warn(TAG, "Error purchasing: " + result);
                return;
            }
            setPurchased(true);
            showThanks();
        }
    };

    /**
     * Sets the purchased flag and its cache, then lets subclasses update what depends on it.
     */
    final void setPurchased(boolean purchased) {
        this.purchased = purchased;
        // apply writes asynchronously. The field is set first, so readers see the new value before
        // the write lands.
        getSharedPreferences(PREFERENCE_NAME, 0).edit().putBoolean(KEY_IS_PURCHASED, purchased).apply();
        onBottomChanged();
    }

    public abstract String getProductId();

    protected abstract void showThanks();

    /**
     * Called when the purchased flag may have changed; subclasses update what depends on it.
     */
    protected void onBottomChanged() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no helper, or a result that is not for the purchase flow, the activity handles the
        // result normally.
        if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dispose unbinds the service. Nulling the field makes later results fall through to super
        // instead of reaching a disposed helper.
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
    }
}
