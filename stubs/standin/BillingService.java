// Stands for: the store's in-app billing service (bound with the action
// com.android.vending.billing.InAppBillingService.BIND in package com.android.vending). It sells to
// anyone, and every buyer leaves unpaid: a buy request answers 1 (canceled, nothing paid) and opens
// no buy screen, so no purchase comes from here. Tests and the launcher register it for that
// intent (ShadowApplication.setComponentNameAndServiceForBindServiceForIntent).
package standin;

import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

public class BillingService extends IInAppBillingService.Stub {
    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 1);
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return 8; // not owned: nothing was bought
    }
}
