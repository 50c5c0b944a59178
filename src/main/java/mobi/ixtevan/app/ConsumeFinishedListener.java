package mobi.ixtevan.app;

import android.util.Log;

import mobi.ixtevan.nu.billing.BillingResult;
import mobi.ixtevan.nu.billing.ConsumeFinishedCallback;
import mobi.ixtevan.nu.billing.Purchase;

/**
 * Callback to call when consumption is done 
 */
class ConsumeFinishedListener implements ConsumeFinishedCallback {
    final SubscriptionsActivity activity;
    
    ConsumeFinishedListener(SubscriptionsActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        Log.d("SUBSCRIPTIONS", "Consumption finished. Purchase: " + purchase
                + ", result: " + result);

        // if we were disposed of in the meantime, quit.
        if (this.activity.billingHelper == null)
            return;

        // Provisioning uses the consumed purchase's token. On failure only a message is shown and
        // nothing is provisioned.
        if (result.isSuccess()) {
            Log.d("SUBSCRIPTIONS", "Consumption successful. Provisioning.");
            this.activity.showMessage("Consumed purchase");

            // Time to grant the user what he paid for.
            this.activity.provisionSubscription(purchase.getPurchaseToken());
        } else {
            this.activity.showMessage("Error while consuming: " + result);
        }

        // Loading is hidden on both outcomes, but not when the helper was already disposed above.
        this.activity.hideLoading();
        Log.d("SUBSCRIPTIONS", "End consumption flow.");
    }
}
