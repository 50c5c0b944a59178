/*
 * Handles statusUpdate events for ContactDownloadFragment. Each event is cast to Message2, and
 * only startTime 2 starts a new thread running ResultRunnable; other values are ignored.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

class DownloadStatusListener implements EventListener {

    final ContactDownloadFragment outer;

    DownloadStatusListener(ContactDownloadFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onEvent(Event event) {
        Message2 message = (Message2) event;
        switch ((int) message.startTime) {
            case 2:
                new Thread(new ResultRunnable(this, message)).start();
                break;
            default:
                break;
        }
    }
}
