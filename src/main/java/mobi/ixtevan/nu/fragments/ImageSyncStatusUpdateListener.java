/*
 * Routes status messages for ImageSyncFragment by their startTime code and hands the chosen
 * message, with this listener, to StartUploadRunnable.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message;

class ImageSyncStatusUpdateListener implements EventListener {
        final ImageSyncFragment outer;
        ImageSyncStatusUpdateListener(ImageSyncFragment outer) {
            this.outer = outer;
        }

        @Override
        public void onEvent(Event event) {
            // Casting to Message fails for other Event types.
            final Message message = (Message) event;
            // startTime selects the action and only 2 does anything; the upload then runs on a new
            // thread, not the caller's.
            switch((int) message.startTime) {
                // The int cast keeps only the low 32 bits, so 2 plus 2^32 also lands here.
                case 2:
                    // Each matching message gets its own thread; several may run at once, and none
                    // is joined.
                    Thread one = new Thread(new StartUploadRunnable(this, message));
                    one.start();
                    break;
                default:
                    break;
            }
        }
    }
