/*
 * Receives saving events, casts each to Message2 and posts a SavingCountRunnable to the fragment's
 * activity with runOnUiThread, so the text changes on the UI thread.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

class SavingListener implements EventListener {
    final SmartDownloadFragment fragment;

    SavingListener(SmartDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(Event event) {
        Message2 message = (Message2) event;
        fragment.getActivity().runOnUiThread(new SavingCountRunnable(this, message));
    }
}
