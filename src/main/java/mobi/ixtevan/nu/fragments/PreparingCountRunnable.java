/*
 * Writes one category's preparing count and size into that row's first text line, on the UI
 * thread, after PreparingListener posts it. event.sequence picks the row with the same 1 to 5
 * numbering as the other runnables in this package. The values come from that row's sync manager
 * rather than from the event. Any other sequence value changes nothing.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.events.Message2;

class PreparingCountRunnable implements Runnable {
    final PreparingListener listener;
    private final Message2 event;

    PreparingCountRunnable(PreparingListener listener, Message2 event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        switch (event.sequence) {
            case 1:
                // Reads the manager's pendingCount and pendingSize when the runnable runs, not values
                // carried by the event. The text therefore shows the latest totals at that moment.
                listener.fragment.imagesText1.setText(listener.fragment.getResources().getString(R.string.preparing_count,
                        listener.fragment.imageSyncManager.pendingCount, listener.fragment.formatSize(listener.fragment.imageSyncManager.pendingSize)));
                break;
            // Contacts, calendar, SMS and video repeat the image case with their own manager and
            // text view.
            case 2:
                listener.fragment.contactsText1.setText(listener.fragment.getResources().getString(R.string.preparing_count,
                        listener.fragment.contactsSyncManager.pendingCount, listener.fragment.formatSize(listener.fragment.contactsSyncManager.pendingSize)));
                break;
            case 3:
                listener.fragment.calendarText1.setText(listener.fragment.getResources().getString(R.string.preparing_count,
                        listener.fragment.calendarSyncManager.pendingCount, listener.fragment.formatSize(listener.fragment.calendarSyncManager.pendingSize)));
                break;
            case 4:
                listener.fragment.smsText1.setText(listener.fragment.getResources().getString(R.string.preparing_count,
                        listener.fragment.smsSyncManager.pendingCount, listener.fragment.formatSize(listener.fragment.smsSyncManager.pendingSize)));
                break;
            case 5:
                listener.fragment.videosText1.setText(listener.fragment.getResources().getString(R.string.preparing_count,
                        listener.fragment.videoSyncManager.pendingCount, listener.fragment.formatSize(listener.fragment.videoSyncManager.pendingSize)));
                break;
        }
    }
}
