/*
 * Posts a ShareDoneRunnable to the UI thread for each "endShare" event from the chosen sync
 * manager, so the share outcome is shown there.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class EndShareListener implements EventListener {
	final ContactShareFragment outer;

	EndShareListener(final ContactShareFragment outer) {
	    this.outer = outer;
	}

	@Override
	public void onEvent(Event event) {
		outer.getBaseActivity().runOnUiThread(
				new ShareDoneRunnable(this));
	}
}
