// Stands for the store's in-app billing interface (IInAppBillingService, version 3), which apps
// compile in from the store's AIDL file: the calls the billing helper makes, and the Stub a service
// implements. Only a service in the same process is reached (queryLocalInterface).
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Declares three of the version 3 calls; the store's interface also has getSkuDetails and
 * getPurchases.
 */
public interface IInAppBillingService extends IInterface {

    /** 0 when the store sells items of type ("inapp" or "subs") to packageName. */
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /** RESPONSE_CODE, and on 0 a BUY_INTENT (PendingIntent) for the store's buy screen. */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder binder) {
            return binder == null ? null : (IInAppBillingService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
