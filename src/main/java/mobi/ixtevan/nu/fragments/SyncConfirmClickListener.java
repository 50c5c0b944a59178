/*
 * Positive button of the share prompt: starts uploading the selection that shareSelected stored,
 * with sharing still true so the start task shows progress.
 */
package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;

class SyncConfirmClickListener implements DialogInterface.OnClickListener {
    final VideoSyncFragment fragment;

    SyncConfirmClickListener(VideoSyncFragment videoSyncFragment) {
        fragment = videoSyncFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        fragment.syncManager.startUpload();
    }
}
