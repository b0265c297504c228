package com.lanmelia.android.billing;

import com.lanmelia.android.util.Logger;

/**
 * Takes the inventory answer on the main thread: stores whether the product is owned in the
 * manager and in the purchase cache, then lets the manager update what depends on it.
 */
public final class InventoryListener {
    final BillingManager manager;

    public InventoryListener(BillingManager manager) {
        this.manager = manager;
    }

    public void onInventoryFinished(BillingResult result, boolean owned) {
        // A failed query leaves the flag and its cache unchanged, so a cached purchase survives an
        // unreachable store.
        if (!result.isSuccess()) {
            Logger.warn(BillingManager.TAG, "Failed to query inventory: " + result);
            return;
        }
        // A successful answer overrides the cache in both directions.
        manager.setPurchased(owned);
    }
}
