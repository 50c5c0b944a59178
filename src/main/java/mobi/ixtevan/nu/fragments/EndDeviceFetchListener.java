/*
 * When the device scan ends, schedules EndDeviceFetchTask on the UI thread, since filling the list
 * touches views.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class EndDeviceFetchListener implements EventListener {
    final ContactSyncFragment owner;

    EndDeviceFetchListener(ContactSyncFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Event ev) {

        this.owner.getBaseActivity().runOnUiThread(new EndDeviceFetchTask(this));
    }
}
