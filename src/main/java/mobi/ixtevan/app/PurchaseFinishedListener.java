/*
 * Receives the outcome of a billing purchase flow and chooses the next step for the subscriptions
 * screen. A failure, or a purchase that does not match the current plan, shows a message and hides
 * the loading indicator. A successful in-app purchase is consumed through the billing helper, and
 * a successful subscription is provisioned with its purchase token.
 */
package mobi.ixtevan.app;

import android.util.Log;

import mobi.ixtevan.nu.billing.BillingResult;
import mobi.ixtevan.nu.billing.Purchase;
import mobi.ixtevan.nu.billing.PurchaseFinishedCallback;

/**
 * A callback that will be called on purchase completion
 *
 */
class PurchaseFinishedListener implements PurchaseFinishedCallback {
    final SubscriptionsActivity activity;
    
    PurchaseFinishedListener(SubscriptionsActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        Log.d("SUBSCRIPTIONS", "Purchase finished: " + result + ", purchase: "
                + purchase);

        // if we were disposed of in the meantime, quit.
        if (this.activity.billingHelper == null)
            return;

        // The failure test comes before any read of purchase, so the purchase is only examined
        // after a non-failure result.
        if (result.isFailure()) {
            this.activity.showMessage("Error purchasing: " + result);
            this.activity.hideLoading();
            return;
        }
        if (!this.activity.isCurrentPlan(purchase)) {
            this.activity.showMessage("Error purchasing. Authenticity verification failed.");
            this.activity.hideLoading();
            return;
        }

        Log.d("SUBSCRIPTIONS", "Purchase successful.");

        // Only the item types inapp and subs lead anywhere; any other type ends here and leaves
        // the loading indicator showing.
        if (purchase.getItemType().equals("inapp")) {
            // In-app product, so consume it.
            Log.d("SUBSCRIPTIONS", "In APP purchase complete consuming product.");
            // The consume result is reported to the activity's inventoryListener.
            this.activity.billingHelper.consume(purchase,
                    this.activity.inventoryListener);
        } else if (purchase.getItemType().equals("subs")) {
            Log.d("SUBSCRIPTIONS", "Subscription purchased.");
            // Provision the subscription with the purchase token
            this.activity.provisionSubscription(purchase.getPurchaseToken());
        }
    }
}
