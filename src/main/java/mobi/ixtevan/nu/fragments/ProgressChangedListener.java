/*
 * In share mode, forwards a progress event to the host activity's progress display; outside share
 * mode, progress events are ignored.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

class ProgressChangedListener implements EventListener {
    final ContactSyncFragment owner;

    ProgressChangedListener(ContactSyncFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Event ev) {
        // Every event on this topic must be a Message2, or the cast throws ClassCastException;
        // startTime is cut to int before use.
        Message2 msg = (Message2) ev;

        if (this.owner.syncManager.shareMode)
            this.owner.getBaseActivity().updateProgress((int) msg.startTime);
    }
}
