package mobi.ixtevan.app;

import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.model.DialogResponse;

/**
 * This one is used when submitting a new subscription order
 *
 */
class PurchaseVerifyCallback extends RequestCallback {
    final SubscriptionItemClickListener listener;
    
    PurchaseVerifyCallback(SubscriptionItemClickListener listener) {
        super(false);
        this.listener=listener;
    }
    
    @Override
    public void onResponse(Object result) {
        // The result must be a DialogResponse. It is kept on the activity because the dialog and
        // its buttons read selectedPlan from there.
        super.onResponse(result);
        
        // The response tells whether the user has to confirm the selected plan
        this.listener.activity.selectedPlan=(DialogResponse)result;
        this.listener.activity.hideLoading();

        // If the found item needs user confirmation
        // show a dialog
        if(this.listener.activity.selectedPlan.show) {
            // Dialogs are built on the UI thread, so this is posted rather than run here.
            this.listener.activity.runOnUiThread(new ShowPurchaseDialogRunnable(this));
        } else {
            // Refresh the page
            this.listener.activity.refreshPlans();
        }
    }
}
