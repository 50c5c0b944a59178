/*
 * Acts on the selected plan's action code. Code 3 launches the billing purchase flow for the
 * plan's product, code 6 provisions the subscription with an empty token, and any other code does
 * nothing.
 */
package mobi.ixtevan.app;

import mobi.ixtevan.nu.util.CloudPrefs;

/**
 * Starts the purchase action given by the selected plan
 */
class PurchaseFlowRunnable implements Runnable {
    final SubscriptionsActivity activity;
    
    PurchaseFlowRunnable(SubscriptionsActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void run() {
        // Decide what type of purchase is required
        if (this.activity.selectedPlan.action == 3) {
            // Fetches the stored session token, which is passed to the purchase flow together with
            // the plan's product id, product type and billingListener.
            final String sessionToken = CloudPrefs
                    .getSessionToken(this.activity.getApplicationContext(), "");

            this.activity.billingHelper
                    .launchPurchaseFlow(this.activity,
                            this.activity.selectedPlan.productId,
                            this.activity.selectedPlan.productType,
                            10001, this.activity.billingListener,
                            sessionToken);
        } else if (this.activity.selectedPlan.action == 6) {
            this.activity.provisionSubscription("");
        }
    }
}
