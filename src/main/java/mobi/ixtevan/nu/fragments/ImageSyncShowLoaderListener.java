/*
 * Holds ImageSyncFragment and turns each event into a call on its base activity.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Forwards any event to the activity's pause and ignores the payload.
 */
class ImageSyncShowLoaderListener implements EventListener {
        final ImageSyncFragment outer;
        ImageSyncShowLoaderListener(ImageSyncFragment outer) {
            this.outer = outer;
        }

        @Override
        public void onEvent(Event event) {
            // pause runs on the publishing thread and is not posted.
            outer.getBaseActivity().pause();
        }
    }
