package mobi.ixtevan.app;

import android.content.DialogInterface;

/**
 * An onClick listener that will refresh the plans
 *
 */
class RetryPurchaseDialogListener implements DialogInterface.OnClickListener {
    final ShowPurchaseDialogRunnable runnable;
    
    RetryPurchaseDialogListener(ShowPurchaseDialogRunnable runnable) {
        super();
        this.runnable=runnable;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Confirming does not buy anything here; it asks the activity to refresh plans. The dialog
        // closes on its own.
        runnable.callback.listener
                                    .activity.refreshPlans();
    }
}
