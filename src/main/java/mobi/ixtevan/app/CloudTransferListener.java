package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

/**
 * The event to process when a transfer of a section starts
 */
class CloudTransferListener implements EventListener {
    final CloudPageActivity activity;
    
    CloudTransferListener(CloudPageActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void onEvent(Event event) {
        // Every event must be a Message2. The cast runs before posting, so a wrong type fails on
        // the caller's thread.
        final Message2 fetchEvent = (Message2)event;
        activity.runOnUiThread(new CloudTransferRunnable(this, fetchEvent));
    }
}
