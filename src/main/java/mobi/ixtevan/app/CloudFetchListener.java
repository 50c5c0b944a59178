package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Listens to the start and end of cloud fetches
 */
class CloudFetchListener implements EventListener {
    final CloudPageActivity activity;
    
    CloudFetchListener(CloudPageActivity activity) {
        super();
        this.activity=activity;
    }
    
    /**
     * The event is posted unchanged. CloudFetchRunnable filters key, startTime and sequence on the
     * UI thread.
     */
    @Override
    public void onEvent(Event message) {
        // Update the status of the specific section. The event carries a sequence:
        // 1. Photos
        // 2. Contacts
        // 3. Calendar
        // 4. SMS
        // 5. Videos
        activity.runOnUiThread(new CloudFetchRunnable(this, message));
    }
}
