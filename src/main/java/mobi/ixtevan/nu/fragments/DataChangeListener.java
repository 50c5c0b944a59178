package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Ignores the event contents and posts the refresh through getBaseActivity().runOnUiThread.
 */
class DataChangeListener implements EventListener {
    final ContactDownloadFragment outer;

    DataChangeListener(ContactDownloadFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onEvent(Event e) {
        this.outer.getBaseActivity().runOnUiThread(new InvalidateRunnable(this));
    }
}
