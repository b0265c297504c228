package com.lanmelia.android.billing;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the store, off the main thread, which in-app items the user owns and whether one of skus is
 * among them with a verified signature; the answer is handed to the listener on the handler's
 * thread, where the async operation is also ended.
 */
public final class QueryInventoryTask implements Runnable {
    final BillingHelper helper;
    final List<String> skus;
    final InventoryListener listener;
    final Handler handler;

    public QueryInventoryTask(BillingHelper helper, List<String> skus, InventoryListener listener, Handler handler) {
        this.helper = helper;
        this.skus = skus;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public void run() {
        BillingResult result;
        boolean owned = false;
        try {
            // getPurchases is a blocking binder call, which is why this task runs off the main
            // thread.
            IInAppBillingService service = helper.service;
            String packageName = helper.context.getPackageName();
            String continueToken = null;
            result = new BillingResult(0, "Inventory refresh successful.");
            // The store answers in pages; each page but the last names a token for the next.
            do {
                // The arguments are the billing API version, this package, the "inapp" item type
                // (which leaves out subscriptions) and the page token. The token is null on the
                // first call.
                Bundle purchases = service.getPurchases(3, packageName, "inapp", continueToken);
                int response = helper.getResponseCodeFromBundle(purchases);
                // A failing page ends the loop with its code. owned may already be true from
                // earlier pages, but the listener ignores it on failure.
                if (response != 0) {
                    helper.logError("getPurchases() failed: " + BillingHelper.getResponseDesc(response));
                    result = new BillingResult(response, "Error refreshing inventory (querying owned items).");
                    break;
                }
                ArrayList<String> ownedSkus = purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> dataList = purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = purchases.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // All three lists are needed; a missing one is a bad response, -1002 as in
                // handleActivityResult.
                if (ownedSkus == null || dataList == null || signatureList == null) {
                    helper.logError("Bundle returned from getPurchases() doesn't contain required fields.");
                    result = new BillingResult(-1002, "Error refreshing inventory (querying owned items).");
                    break;
                }
                // The three lists are parallel: index i in each refers to the same purchase.
                for (int i = 0; i < ownedSkus.size(); i++) {
                    if (skus.contains(ownedSkus.get(i))) {
                        // An owned item counts only when the store's signature of it verifies.
                        if (helper.verifyPurchase(dataList.get(i), signatureList.get(i))) {
                            owned = true;
                        } else {
                            helper.logError("Purchase signature verification FAILED for sku " + ownedSkus.get(i));
                        }
                    }
                }
                // A missing or empty token marks the last page and ends the loop.
                continueToken = purchases.getString("INAPP_CONTINUATION_TOKEN");
            } while (continueToken != null && continueToken.length() > 0);
        } catch (RemoteException e) {
            helper.logError("RemoteException while refreshing inventory: " + e);
            // owned found on earlier pages is still passed on, but the listener ignores it with a
            // failing result.
            result = new BillingResult(-1001, "Remote exception while refreshing inventory.");
        }
        final BillingResult finalResult = result;
        final boolean finalOwned = owned;
        // The operation is ended before the listener runs, so the listener can start the next one.
        // Both run on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                helper.flagEndAsync();
                listener.onInventoryFinished(finalResult, finalOwned);
            }
        });
    }
}
