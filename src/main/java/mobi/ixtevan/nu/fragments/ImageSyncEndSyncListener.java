/*
 * Closes out a sync for ImageSyncFragment. It checks the fragment's syncManager flag, hides the
 * loader, then asks AccountManager for the account state and, if allowed, starts ShareActivity
 * from the fragment. Every step runs on the publishing thread, and the event object is never read.
 */
package mobi.ixtevan.nu.fragments;

import android.content.Intent;
import android.util.Log;

import mobi.ixtevan.app.ShareActivity;
import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.calendarsync.managers.AccountManager;

class ImageSyncEndSyncListener implements EventListener {
        final ImageSyncFragment outer;
        ImageSyncEndSyncListener(ImageSyncFragment outer) {
            this.outer = outer;
        }

        @Override
        public void onEvent(Event event) {
            // Nothing happens unless a sync is active; the loader is hidden even when the share
            // screen does not open.
            if (outer.syncManager.shareMode) {
                outer.getBaseActivity().hideLoader();
                // Verbose log only; it is written even when the share screen does not open.
                Log.v("Jorin", "opening SHARE FRAGMENT");
                // The share screen opens only for subscribed accounts, with sync type 1 and
                // oncloud false as extras.
                if (AccountManager.getInstance(outer.context).subscribed) {
                    // Built from the fragment's context field, so that context must be set when
                    // the event fires.
                    Intent intent = new Intent(outer.context, ShareActivity.class);
                    intent.putExtra("typeofsync", 1);
                    intent.putExtra("oncloud", false);
                    outer.startActivity(intent);
                }
            }
        }
    }
