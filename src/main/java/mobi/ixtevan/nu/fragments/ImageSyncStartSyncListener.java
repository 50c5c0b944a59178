/*
 * Forwards each event, together with this listener, to a FinishRunnable queued on the UI thread of
 * ImageSyncFragment's activity.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class ImageSyncStartSyncListener implements EventListener {
        /**
         * Set once; getActivity() returns null for a detached fragment, so the fragment must be
         * attached when an event arrives.
         */
        final ImageSyncFragment outer;
        ImageSyncStartSyncListener(ImageSyncFragment outer) {
            this.outer = outer;
        }

        @Override
        public void onEvent(Event event) {
            // Result handling touches views and finishes the activity, so it runs on the UI
            // thread.
            outer.getActivity().runOnUiThread(new FinishRunnable(this, event));
        }
    }
