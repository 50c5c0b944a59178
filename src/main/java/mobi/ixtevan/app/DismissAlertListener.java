/*
 * Closes the subscription alert and the activity behind it when the dialog button is clicked.
 */
package mobi.ixtevan.app;

import android.content.DialogInterface;

/**
 * An onClick listener to handle alert dismiss
 *
 */
class DismissAlertListener implements DialogInterface.OnClickListener {
    final SubscriptionAlertActivity activity;
    
    DismissAlertListener(SubscriptionAlertActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so its window is gone before the owning activity
        // finishes.
        dialog.dismiss();
        activity.finish();
    }
}
