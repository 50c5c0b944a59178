/*
 * When a sync starts in share mode, shows progress on the current screen, using the event's
 * endTime cut to int. Any other sync sets result code 4778 with an empty intent and finishes the
 * host activity.
 */
package mobi.ixtevan.nu.fragments;

import android.content.Intent;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

class StartSyncListener implements EventListener {
    final ContactSyncFragment owner;

    StartSyncListener(ContactSyncFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Event ev) {
        // The event must be a Message2, or the cast throws ClassCastException.
        Message2 statusMessage = (Message2) ev;

        if (owner.syncManager.shareMode)
            owner.getBaseActivity().startProgress((int) statusMessage.endTime);
        else {
            Intent intent = new Intent();

            owner.getBaseActivity().setResult(4778, intent);
            owner.getBaseActivity().finish();
        }
    }
}
