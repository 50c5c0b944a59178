/*
 * Reacts to a sync start on the video screen. While the manager is sharing, it casts the event to
 * Message2 and passes its endTime, cast to int, to the activity's progress display. When sharing
 * is false, as storeSelected and syncSelected leave it, it sets result code 4778 with an empty
 * intent and finishes the activity.
 */
package mobi.ixtevan.nu.fragments;

import android.content.Intent;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.Message2;

class StatusUpdateTask2 implements Runnable {
    final VideoSyncStartSyncListener listener;
    private final Event event;

    StatusUpdateTask2(VideoSyncStartSyncListener listener, Event event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        if (listener.fragment.syncManager.sharing) {
            listener.fragment
                    .getBaseActivity()
                    .showProgress(
                            (int) ((Message2) event).endTime);
        } else {
            Intent returnIntent = new Intent();
            listener.fragment
                    .getBaseActivity()
                    .setResult(
                            4778,
                            returnIntent);
            listener.fragment
                    .getBaseActivity().finish();
        }
    }
}
