/*
 * Ends a video sync for VideoSyncFragment. It checks the syncManager's sharing flag, hides the
 * progress, then asks AccountManager for the account state and may start ShareActivity from the
 * fragment. It has the same shape as the image sync end listener but passes a different typeofsync
 * value and calls hideLoading.
 */
package mobi.ixtevan.nu.fragments;

import android.content.Intent;
import android.util.Log;

import mobi.ixtevan.app.ShareActivity;
import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.calendarsync.managers.AccountManager;

class VideoSyncEndSyncListener implements EventListener {

    final VideoSyncFragment fragment;

    VideoSyncEndSyncListener(VideoSyncFragment videoSyncFragment) {
        fragment = videoSyncFragment;
    }

    @Override
    public void onEvent(Event event) {
        // Registered for endSync. While sharing, dismisses the progress and opens ShareActivity
        // with type 5 and oncloud false, but only for subscribed accounts.
        if (fragment.syncManager.sharing) {
            fragment.getBaseActivity().hideLoading();
            // Verbose log line written whether or not the share screen opens.
            Log.v("Alex", "opening SHARE FRAGMENT");
            if (AccountManager.getInstance(fragment.context).subscribed) {
                // Uses the fragment's context field, which must be set when the event arrives.
                Intent shareIntent = new Intent(fragment.context, ShareActivity.class);
                shareIntent.putExtra("typeofsync", 5);
                shareIntent.putExtra("oncloud", false);
                fragment.startActivity(shareIntent);
            }
        }
    }
}
