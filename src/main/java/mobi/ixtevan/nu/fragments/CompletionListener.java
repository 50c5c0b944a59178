/*
 * Casts each incoming event to Message2, which throws ClassCastException for any other type, and
 * posts a CompletionUpdater for it through the fragment activity's runOnUiThread.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

class CompletionListener implements EventListener {

    final SmartSyncFragment fragment;

    CompletionListener(SmartSyncFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(Event event) {
        final Message2 msg = (Message2) event;
        fragment.getBaseActivity().runOnUiThread(new CompletionUpdater(this, msg));
    }
}
