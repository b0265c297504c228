package com.lanmelia.android.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * State shared by the billing setup, inventory query and purchase flow: the bound store service,
 * the one asynchronous operation allowed at a time, and the check of the store's purchase
 * signatures against the app's public key.
 */
public class BillingHelper {
    private static final String TAG = "BillingHelper";

    /**
     * Set only by BillingServiceConnection once the store service is connected, and cleared again
     * by dispose.
     */
    public boolean setupDone;
    public boolean subscriptionsSupported;
    public boolean disposed;
    /**
     * At most one asynchronous operation runs at a time. asyncOperation names it for the error
     * message and is empty while none runs.
     */
    public boolean asyncInProgress;
    public String asyncOperation = "";
    public IInAppBillingService service;
    public ServiceConnection serviceConnection;
    public Context context;
    /** Request code of the running purchase flow, matched in handleActivityResult. */
    public int requestCode;
    public PurchaseFinishedListener purchaseListener;
    public String purchasingItemType;
    /** The store's base64 RSA public key for this app. */
    final String base64Key;

    public BillingHelper(Context context, String base64Key) {
        // The application context is kept for binding and unbinding, so the helper holds no
        // activity.
        this.context = context.getApplicationContext();
        this.base64Key = base64Key;
    }

    public void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("BillingHelper was disposed of, so it cannot be used.");
        }
    }

    /**
     * Every billing call needs the connected service. This logs and throws until
     * BillingServiceConnection has set setupDone.
     */
    public void checkSetupDone(String operation) {
        if (!setupDone) {
            logError("Illegal state for operation (" + operation + "): billing is not set up.");
            throw new IllegalStateException("Billing is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * Every start must be matched by flagEndAsync on every path, failures included, or each later
     * start throws. The exception names both the new operation and the running one.
     */
    public void flagStartAsync(String operation) {
        if (asyncInProgress) {
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
        asyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    /**
     * Does not check that an operation is running, so calling it twice is harmless.
     */
    public void flagEndAsync() {
        logDebug("Ending async operation: " + asyncOperation);
        asyncOperation = "";
        asyncInProgress = false;
    }

    public void logDebug(String message) {
        Log.d(TAG, message);
    }

    public void logError(String message) {
        Log.e(TAG, "In-app billing error: " + message);
    }

    /**
     * Reads RESPONSE_CODE from a store answer; a missing code means OK.
     */
    public int getResponseCodeFromBundle(Bundle bundle) {
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            logDebug("Bundle with null response code, assuming OK.");
            return 0;
        } else if (code instanceof Integer) {
            return ((Integer) code).intValue();
        } else if (code instanceof Long) {
            // A Long code is cast to int, which keeps its low 32 bits.
            return (int) ((Long) code).longValue();
        } else {
            // A code of any other type is treated as malformed and thrown, not returned as a
            // failing code.
            logError("Unexpected type for bundle response code: " + code.getClass().getName());
            throw new RuntimeException("Unexpected type for bundle response code: " + code.getClass().getName());
        }
    }

    /**
     * Every result is "code:text", and unknown codes keep their number; for example, 42 gives
     * "42:Unknown".
     */
    public static String getResponseDesc(int code) {
        switch (code) {
            case 0: return "0:OK";
            case 1: return "1:User Canceled";
            case 2: return "2:Service Unavailable";
            case 3: return "3:Billing Unavailable";
            case 4: return "4:Item unavailable";
            case 5: return "5:Developer Error";
            case 6: return "6:Error";
            case 7: return "7:Item Already Owned";
            case 8: return "8:Item not owned";
            case -1001: return "-1001:Remote exception";
            case -1002: return "-1002:Bad response received";
            case -1003: return "-1003:Purchase signature verification failed";
            case -1004: return "-1004:Send intent failed";
            case -1005: return "-1005:User cancelled";
            case -1006: return "-1006:Unknown purchase response";
            case -1009: return "-1009:Subscriptions not available";
            default: return code + ":Unknown";
        }
    }

    /**
     * Takes the result of the purchase flow started with requestCode. Returns false for any other
     * request. The purchase succeeds only when the store says OK and its purchase data carries a
     * signature that verifies against the configured key.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes belong to the activity's own flows. Returning false lets
        // BillingManager pass them to super.
        if (requestCode != this.requestCode) {
            return false;
        }
        // The purchase flow ends on every matched result, failures included, so the next operation
        // can start.
        flagEndAsync();
        BillingResult result;
        String purchaseData = null;
        if (data == null) {
            logError("Null data in purchase activity result.");
            result = new BillingResult(-1002, "Null data in purchase result");
        } else if (resultCode == Activity.RESULT_CANCELED) {
            result = new BillingResult(-1005, "User canceled.");
        } else if (resultCode != Activity.RESULT_OK) {
            logError("Purchase failed. Result code: " + resultCode);
            result = new BillingResult(-1006, "Unknown purchase response.");
        } else {
            Bundle extras = data.getExtras();
            // Missing extras count as OK, like a missing response code; the signature check below
            // still decides.
            int response = extras == null ? 0 : getResponseCodeFromBundle(extras);
            String signedData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // The store's response is checked before the signature, so a store error reports its
            // own code rather than -1003.
            if (response != 0) {
                logError("Result code was OK but in-app billing response was not OK: " + getResponseDesc(response));
                result = new BillingResult(response, "Problem purchasing item.");
            } else if (signedData == null || signature == null || !verifyPurchase(signedData, signature)) {
                logError("Purchase signature verification FAILED.");
                result = new BillingResult(-1003, "Signature verification failed");
            } else {
                logDebug("Purchase signature successfully verified.");
                purchaseData = signedData;
                result = new BillingResult(0, "Success");
            }
        }
        // purchaseData stays null on every failure path, so only verified data reaches the
        // listener.
        if (purchaseListener != null) {
            purchaseListener.onPurchaseFinished(result, purchaseData);
        }
        return true;
    }

    /**
     * True only when signature is a valid SHA1withRSA signature of signedData under the
     * configured public key. A key that does not decode to an RSA public key verifies nothing.
     */
    boolean verifyPurchase(String signedData, String signature) {
        try {
            // The key is decoded on every call. Bad base64 throws IllegalArgumentException, and a
            // key that is not RSA throws GeneralSecurityException; both are caught below.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers the exact UTF-8 bytes of signedData, so any change to the
            // string, even whitespace, makes verification fail.
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException | UnsupportedEncodingException e) {
            logError("Signature verification failed: " + e);
            return false;
        }
    }

    /**
     * Unbinds the store service and drops every reference; the helper cannot be used afterwards.
     */
    public void dispose() {
        logDebug("Disposing.");
        setupDone = false;
        if (serviceConnection != null && context != null) {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                // The connection is set before it is known whether the store service exists, so it
                // may never have been bound; then there is nothing to unbind.
            }
        }
        // After this, checkNotDisposed throws. The helper no longer holds a context, connection,
        // service or listener.
        disposed = true;
        context = null;
        serviceConnection = null;
        service = null;
        purchaseListener = null;
    }
}
