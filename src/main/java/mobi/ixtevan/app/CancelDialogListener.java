/*
 * Closes the purchase confirmation dialog; the runnable that built the dialog is kept but never
 * read.
 */
package mobi.ixtevan.app;

import android.content.DialogInterface;

/**
 * An onClick listener to handle alert dismiss
 *
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final ShowPurchaseDialogRunnable runnable;
    
    CancelDialogListener(ShowPurchaseDialogRunnable runnable) {
        super();
        this.runnable=runnable;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses cancel rather than dismiss, so any cancel listener set on the dialog also runs.
        dialog.cancel();
    }
}
