/*
 * Forwards progress from events to the base activity of ImageSyncFragment, gated by the
 * syncManager's shareMode flag.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message;

class ImageSyncProgressListener implements EventListener {
        final ImageSyncFragment outer;
        ImageSyncProgressListener(ImageSyncFragment outer) {
            this.outer = outer;
        }

        @Override
        public void onEvent(Event event) {
            // Progress is forwarded only while a sync is active; startTime carries the value,
            // truncated to int.
            if (outer.syncManager.shareMode) {
                // Casts to Message, not Message2, and passes the value on the publishing thread.
                // For example, startTime 45 becomes progress 45.
                outer.getBaseActivity().updateProgress((int) ((Message) event).startTime);
            }
        }
    }
