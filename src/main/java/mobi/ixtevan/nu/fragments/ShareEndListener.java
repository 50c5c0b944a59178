/*
 * When sharing ends, posts ShareRefreshTask to the UI thread so the contact rows are redrawn
 * there.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class ShareEndListener implements EventListener {
    final ContactSyncFragment owner;

    ShareEndListener(ContactSyncFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Event ev) {
        this.owner.getBaseActivity().runOnUiThread(new ShareRefreshTask(this));
    }
}
