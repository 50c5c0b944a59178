/*
 * Hands each event for ImageSyncFragment to a DataChangeRunnable on the base activity's UI thread,
 * without reading the event.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class ImageSyncEndShareListener implements EventListener {
        /**
         * The only state. It is set once in the constructor, and the runnable reaches it through
         * this listener.
         */
        final ImageSyncFragment outer;
        ImageSyncEndShareListener(ImageSyncFragment outer) {
            this.outer = outer;
        }

        @Override
        public void onEvent(Event event) {
            // The event may arrive off the UI thread, and adapter notifications must run on it.
            outer.getBaseActivity().runOnUiThread(new DataChangeRunnable(this));
        }
    }
