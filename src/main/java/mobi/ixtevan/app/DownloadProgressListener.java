/*
 * Receives download-progress events, casts each to Message2 and posts a DownloadProgressUpdater to
 * the activity's UI thread, where the progress wheels may be changed.
 */
package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.events.Message2;

class DownloadProgressListener implements EventListener {

    final CloudPageActivity activity;

    DownloadProgressListener(CloudPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Event event) {
        Message2 m2 = (Message2) event;
        activity.runOnUiThread(new DownloadProgressUpdater(this, m2));
    }
}
