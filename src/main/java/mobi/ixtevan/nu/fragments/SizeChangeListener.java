/*
 * Reacts to "changedSize" events by posting CapacityTextUpdater to the host activity's UI thread;
 * events with any other key are ignored.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.EmptyEvent;
import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class SizeChangeListener implements EventListener {
	final SmartSyncFragment fragment;

	SizeChangeListener(SmartSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onEvent(Event event) {
		// Every event delivered here must be an EmptyEvent, or this cast throws.
		if ("changedSize".equals(((EmptyEvent) event).getKey()))
			fragment.getHostActivity().runOnUiThread(new CapacityTextUpdater(this));
	}
}
