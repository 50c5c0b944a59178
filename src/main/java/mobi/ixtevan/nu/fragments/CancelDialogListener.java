/*
 * Negative-button handler for the sync confirmation that ContactSyncFragment shows before sharing;
 * it only cancels the dialog.
 */
package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final ContactSyncFragment owner;

    CancelDialogListener(ContactSyncFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
