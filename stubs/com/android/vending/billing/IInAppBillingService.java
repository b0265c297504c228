/*
 * Stand-in for the store's billing service interface
 * (com.android.vending.billing.IInAppBillingService), written here from the callers. It hands on
 * to android.os.IInterface and android.os.Binder. Its own answers are always unpaid: nothing
 * owned, and no purchase can be made.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * The two store calls the app makes.
 */
public interface IInAppBillingService extends IInterface {

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) throws RemoteException;

    /**
     * Base of a service living in this process.
     */
    abstract class Stub extends Binder implements IInAppBillingService {

        /**
         * The binder itself when it is a service in this process; otherwise a service that
         * answers unpaid, since no store speaks to this stand-in.
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            if (binder instanceof IInAppBillingService)
                return (IInAppBillingService) binder;
            // Unlike the generated stub, no proxy transacts with the binder; the answers below are
            // fixed.
            return new Unpaid(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** Owns nothing and sells nothing. */
        private static final class Unpaid implements IInAppBillingService {
            /** Response code for "billing unavailable". */
            private static final int BILLING_UNAVAILABLE = 3;

            private final IBinder binder;

            Unpaid(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                    String developerPayload) {
                Bundle answer = new Bundle();
                answer.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
                return answer;
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type,
                    String continuationToken) {
                Bundle answer = new Bundle();
                // Fixed success with empty lists: nothing is reported owned, whatever the store
                // holds.
                answer.putInt("RESPONSE_CODE", 0);
                answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
                answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
                answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
                return answer;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        }
    }
}
