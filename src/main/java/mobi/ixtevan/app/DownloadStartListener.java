/*
 * Takes a section transfer start event and hands it to a DownloadStartUpdater, which runs on the
 * cloud page's UI thread.
 */
package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

/**
 * The event to process when a transfer of a section starts
 */
class DownloadStartListener implements EventListener {
    final CloudPageActivity activity;
    
    DownloadStartListener(CloudPageActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void onEvent(Event event) {
        // Every event given here must be a Message2, or the cast throws.
        final Message2 startEvent = (Message2)event;
        activity.runOnUiThread(new DownloadStartUpdater(this, startEvent));
    }
}
