/*
 * Builds and shows the confirmation dialog for the chosen plan, taking the title, message and both
 * button labels from the selected plan response. The cancel button closes the dialog, and the
 * confirm button starts the purchase flow for that plan.
 */
package mobi.ixtevan.app;

import android.app.AlertDialog;

/**
 * Runnable to show a purchase dialog
 */
class ShowPurchaseDialogRunnable implements Runnable {
    final PurchaseVerifyCallback callback;
    
    ShowPurchaseDialogRunnable(PurchaseVerifyCallback callback) {
        super();
        this.callback=callback;
    }
    
    @Override
    public void run() {
        // Must run on the UI thread; PurchaseVerifyCallback posts it there.
        final AlertDialog.Builder builder = new AlertDialog.Builder(callback.listener.activity);
        builder.setTitle(this.callback.listener.activity.selectedPlan.messageTitle)
                .setMessage(this.callback.listener.activity.selectedPlan.message)
                .setNegativeButton(this.callback.listener.activity.selectedPlan.cancelButton,
                        new CancelDialogListener(this))
                .setPositiveButton(this.callback.listener.activity.selectedPlan.confirmButton,
                        new RetryPurchaseDialogListener(this)).create().show();
    }
}
