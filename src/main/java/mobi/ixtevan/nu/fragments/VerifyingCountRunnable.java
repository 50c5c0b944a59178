/*
 * Writes one category's verified count and size into that row's first text line, on the UI thread,
 * after VerifyingListener posts it. event.sequence picks the row with the 1 to 5 numbering shared
 * by the other runnables; any other value changes nothing.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.events.Message2;

class VerifyingCountRunnable implements Runnable {
    /**
     * Held only to reach listener.fragment.
     */
    final VerifyingListener listener;
    private final Message2 event;

    VerifyingCountRunnable(VerifyingListener listener, Message2 event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        switch (event.sequence) {
            case 1:
                // completedDownloads and completedDownloadBytes are read from the manager when this runs, so a
                // burst of events shows the values current at that moment.
                listener.fragment.imagesText1.setText(listener.fragment.getResources().getString(R.string.verifying_count,
                        listener.fragment.imageSyncManager.completedDownloads, listener.fragment.formatSize(listener.fragment.imageSyncManager.completedDownloadBytes)));
                break;
            case 2:
                // Contacts, calendar, SMS and video repeat the image case with their own manager
                // and first text view; videos write to videosText1.
                listener.fragment.contactsText1.setText(listener.fragment.getResources().getString(R.string.verifying_count,
                        listener.fragment.contactsSyncManager.completedDownloads, listener.fragment.formatSize(listener.fragment.contactsSyncManager.completedDownloadBytes)));
                break;
            case 3:
                listener.fragment.calendarText1.setText(listener.fragment.getResources().getString(R.string.verifying_count,
                        listener.fragment.calendarSyncManager.completedDownloads, listener.fragment.formatSize(listener.fragment.calendarSyncManager.completedDownloadBytes)));
                break;
            case 4:
                listener.fragment.smsText1.setText(listener.fragment.getResources().getString(R.string.verifying_count,
                        listener.fragment.smsSyncManager.completedDownloads, listener.fragment.formatSize(listener.fragment.smsSyncManager.completedDownloadBytes)));
                break;
            case 5:
                listener.fragment.videosText1.setText(listener.fragment.getResources().getString(R.string.verifying_count,
                        listener.fragment.videoSyncManager.completedDownloads, listener.fragment.formatSize(listener.fragment.videoSyncManager.completedDownloadBytes)));
                break;
        }
    }
}
