/*
 * Casts each incoming event to Message2, which throws for any other type, and hands it with this
 * listener to a SyncProgressRunnable through runOnUiThread.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

class SyncStartListener implements EventListener {

    final SmartSyncFragment fragment;

    SyncStartListener(SmartSyncFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(Event event) {
        final Message2 msg = (Message2) event;
        fragment.getBaseActivity().runOnUiThread(new SyncProgressRunnable(this, msg));
    }

}
