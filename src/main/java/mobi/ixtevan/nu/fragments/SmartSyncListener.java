/*
 * When the device scan ends, schedules SmartSyncRefreshTask on the UI thread to rebuild
 * SmartSyncFragment2's list.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class SmartSyncListener implements EventListener {
	final SmartSyncFragment2 owner;

	SmartSyncListener(SmartSyncFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(Event ev) {
		owner.getBaseActivity().runOnUiThread(new SmartSyncRefreshTask(this));
	}
}
