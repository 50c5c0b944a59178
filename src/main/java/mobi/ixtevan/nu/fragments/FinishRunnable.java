/*
 * Runs when a sync ends: in share mode it shows the activity's result view with the event's
 * endTime cast to int, otherwise it sets result 4778 with an empty intent and finishes the
 * activity.
 */
package mobi.ixtevan.nu.fragments;

import android.content.Intent;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.Message;

class FinishRunnable implements Runnable {
    final ImageSyncStartSyncListener listener;
    private final Event event;

    FinishRunnable(ImageSyncStartSyncListener listener, Event event) {
        this.listener = listener;
        this.event = event;
    }

    public void run() {
        // The event is cast to Message only in share mode; the other branch does not read it.
        if (listener.outer.syncManager.shareMode) {
            listener.outer.getBaseActivity().showResult((int) ((Message) event).endTime);
        } else {
            Intent intent = new Intent();
            listener.outer.getBaseActivity().setResult(4778, intent);
            listener.outer.getBaseActivity().finish();
        }
    }
}
