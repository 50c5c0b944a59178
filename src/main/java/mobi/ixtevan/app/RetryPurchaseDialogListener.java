package mobi.ixtevan.app;

import android.content.DialogInterface;

/**
 * An onClick listener that starts the purchase of the selected plan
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
        // Confirming starts the purchase the selected plan's action names. The dialog closes on its
        // own.
        new PurchaseFlowRunnable(runnable.callback.listener
                                    .activity).run();
    }
}
