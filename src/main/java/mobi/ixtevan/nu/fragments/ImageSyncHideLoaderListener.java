/*
 * Connects ImageSyncFragment's event subscription to its base activity; the fragment reference is
 * the only state.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Forwards any event to the activity's resume and ignores the payload.
 */
class ImageSyncHideLoaderListener implements EventListener {
        final ImageSyncFragment outer;
        ImageSyncHideLoaderListener(ImageSyncFragment outer) {
            this.outer = outer;
        }

        @Override
        public void onEvent(Event event) {
            // Called directly, with no runOnUiThread, so it runs on the publishing thread.
            outer.getBaseActivity().resume();
        }
    }
