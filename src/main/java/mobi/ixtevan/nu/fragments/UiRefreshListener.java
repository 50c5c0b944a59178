/*
 * On any event, posts a UiRefreshRunnable through getBaseActivity().runOnUiThread, so the list
 * rebuild and the hideLoading call run on the UI thread.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class UiRefreshListener implements EventListener {
    final ContactDownloadFragment outer;

    UiRefreshListener(ContactDownloadFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onEvent(Event e) {
        this.outer.getBaseActivity().runOnUiThread(
                new UiRefreshRunnable(this));
    }
}
