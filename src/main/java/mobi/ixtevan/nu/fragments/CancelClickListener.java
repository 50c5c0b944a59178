/*
 * Negative button of the sync prompt in VideoSyncFragment.shareSelected: it only cancels the
 * dialog, so no upload starts.
 */
package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final VideoSyncFragment fragment;

    CancelClickListener(VideoSyncFragment videoSyncFragment) {
        fragment = videoSyncFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
