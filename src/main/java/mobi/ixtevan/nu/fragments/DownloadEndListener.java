package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Subscribed to "endShare" despite its name; it posts DownloadEndRunnable to the UI thread.
 */
class DownloadEndListener implements EventListener {

    final ImageDownloadFragment owner;

    DownloadEndListener(ImageDownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(Event e) {
        owner.getBaseActivity().runOnUiThread(new DownloadEndRunnable(this));

    }
}
