/*
 * Hands each event, as a Message2, to SyncTextUpdater, posted on the fragment's activity UI thread
 * so view changes happen there.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

class SyncDataListener implements EventListener {
	final SmartSyncFragment fragment;

	SyncDataListener(SmartSyncFragment fragment) {
		this.fragment = fragment;
	}
    
	@Override
	public void onEvent(Event event) {
		// Any Event that is not a Message2 makes this cast throw.
		final Message2 state = (Message2)event;
		fragment.getActivity().runOnUiThread(new SyncTextUpdater(this,state)); 
    }
}
