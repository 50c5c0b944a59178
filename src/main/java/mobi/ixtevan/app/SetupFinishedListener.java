package mobi.ixtevan.app;

import android.util.Log;

import mobi.ixtevan.nu.billing.BillingResult;
import mobi.ixtevan.nu.billing.SetupFinishedCallback;

/**
 * A call back that will be called when the setup process is done
 */
class SetupFinishedListener implements SetupFinishedCallback {
    final SubscriptionsActivity activity;
    
    SetupFinishedListener(SubscriptionsActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void onSetupFinished(BillingResult result) {
        Log.d("SUBSCRIPTIONS", "Setup finished.");

        // Failure is checked before disposal, so a failed setup shows its message even if the
        // helper is gone. Success only logs.
        if (!result.isSuccess()) {
            this.activity.showMessage("Problem setting up in-app billing: " + result);
            return;
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (this.activity.billingHelper == null)
            return;

        Log.d("SUBSCRIPTIONS",
                "Setup successful. Querying inventory.");
    }
}
