/*
 * On the deviceEndSync event, posts DeviceEndSyncRefreshTask to the UI thread, so the adapter is
 * touched only there, whatever thread published the event.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class DeviceEndSyncListener implements EventListener {
    final ContactSyncFragment owner;

    DeviceEndSyncListener(ContactSyncFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Event ev) {
        this.owner.getBaseActivity().runOnUiThread(new DeviceEndSyncRefreshTask(this));
    }
}
