/*
 * Reacts to events from its subscription by casting each to EmptyEvent and, only for the key
 * "changedSize", posting a StorageUsageUpdater onto the fragment activity's UI thread.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.EmptyEvent;
import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class ChangedSizeListener implements EventListener {
	final SmartDownloadFragment outer;

	ChangedSizeListener(final SmartDownloadFragment outer) {
	    this.outer = outer;
	}

	@Override
	public void onEvent(Event event) {
		String key = ((EmptyEvent)event).getKey();
		if ("changedSize".equals(key))
		outer.getBaseActivity().runOnUiThread(
				new StorageUsageUpdater(this));
	}
}
