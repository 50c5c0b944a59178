/*
 * Reacts to an event for ImageSyncFragment by queueing InvalidateRunnable2 on the base activity's
 * UI thread, without reading the event.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class ImageSyncDeviceEndSyncListener implements EventListener {
        /**
         * Set once in the constructor; the runnable receives this listener itself.
         */
        final ImageSyncFragment outer;
        ImageSyncDeviceEndSyncListener(ImageSyncFragment outer) {
            this.outer = outer;
        }

        @Override
        public void onEvent(Event event) {
            // The adapter must change on the UI thread, so the work is posted there.
            outer.getBaseActivity().runOnUiThread(new InvalidateRunnable2(this));
        }
    }
