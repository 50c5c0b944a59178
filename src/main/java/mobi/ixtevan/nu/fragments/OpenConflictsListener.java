/*
 * On the openConflicts event, opens the conflict dialog through
 * ContactSyncFragment.showConflictDialog, on the thread that delivered the event.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class OpenConflictsListener implements EventListener {
    final ContactSyncFragment owner;

    OpenConflictsListener(ContactSyncFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Event ev) {

        owner.showConflictDialog();

    }
}
