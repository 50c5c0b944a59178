/*
 * Dispatches status-update messages for the image download fragment by their startTime code and
 * hands the selected message, with this listener, to SyncEventRunnable.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

/**
 * startTime is cast to int, and only the value 2 acts. That message goes to SyncEventRunnable on a
 * new thread, so the work runs off the publishing thread.
 */
class ImageDownloadStatusUpdateListener implements EventListener {

    final ImageDownloadFragment owner;

    ImageDownloadStatusUpdateListener(ImageDownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Event e) {
        // Assumes every event is a Message2; other types fail the cast.
        Message2 message = (Message2) e;
        // The long is narrowed to int before the switch, so only its low 32 bits count; for
        // example 2 plus 2^32 also matches case 2.
        switch ((int) message.startTime) {
            case 2: {
                // Each matching message starts its own thread, so several can run at once, and
                // none is tracked or joined.
                new Thread(new SyncEventRunnable(this, message)).start();
                break;
            }
            default: {
                break;
            }
        }
    }

}
