package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.events.Message2;

/**
 * Writes the processed count and size into the first text line of the row for sequence 1 to 5;
 * other sequences change nothing.
 */
class VerifyingCountRunnable implements Runnable {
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
                // processedCount and processedSize are read from the manager when this runs, so a
                // burst of events shows the values current at that moment.
                listener.fragment.imagesText1.setText(listener.fragment.j().getString(R.string.verifying_count,
                        listener.fragment.imageSyncManager.processedCount, listener.fragment.formatSize(listener.fragment.imageSyncManager.processedSize)));
                break;
            case 2:
                listener.fragment.contactsText1.setText(listener.fragment.j().getString(R.string.verifying_count,
                        listener.fragment.contactsSyncManager.processedCount, listener.fragment.formatSize(listener.fragment.contactsSyncManager.processedSize)));
                break;
            case 3:
                listener.fragment.calendarText1.setText(listener.fragment.j().getString(R.string.verifying_count,
                        listener.fragment.calendarSyncManager.processedCount, listener.fragment.formatSize(listener.fragment.calendarSyncManager.processedSize)));
                break;
            case 4:
                listener.fragment.smsText1.setText(listener.fragment.j().getString(R.string.verifying_count,
                        listener.fragment.smsSyncManager.processedCount, listener.fragment.formatSize(listener.fragment.smsSyncManager.processedSize)));
                break;
            case 5:
                listener.fragment.videosText1.setText(listener.fragment.j().getString(R.string.verifying_count,
                        listener.fragment.videoSyncManager.processedCount, listener.fragment.formatSize(listener.fragment.videoSyncManager.processedSize)));
                break;
        }
    }
}
