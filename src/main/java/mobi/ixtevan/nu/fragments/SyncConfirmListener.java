/*
 * Positive button of the share confirmation in ContactSyncFragment; it starts an upload while
 * shareMode is still true from onShareClicked.
 */
package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;

class SyncConfirmListener implements DialogInterface.OnClickListener {
    final ContactSyncFragment owner;

    SyncConfirmListener(ContactSyncFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.syncManager.startUpload();
    }
}
