package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.events.Message2;

/**
 * Updates the first text line of the row for sequence 1 to 5 while items are saved; other
 * sequences change nothing.
 */
class SavingCountRunnable implements Runnable {
    final SavingListener listener;
    private final Message2 event;

    SavingCountRunnable(SavingListener listener, Message2 event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        switch (event.sequence) {
            case 1:
                // startTime acts as a flag here. 0 shows savingCount through saving_count, and any
                // other value shows savedCount through saved_count. Both strings take only a
                // count, with no size, and the count is read from the manager when this runs.
                if (event.startTime == 0)
                    listener.fragment.imagesText1.setText(listener.fragment.j().getString(R.string.saving_count,
                            listener.fragment.imageSyncManager.savingCount));
                else
                    listener.fragment.imagesText1.setText(listener.fragment.j().getString(R.string.saved_count,
                            listener.fragment.imageSyncManager.savedCount));
                break;
            case 2:
                if (event.startTime == 0)
                    listener.fragment.contactsText1.setText(listener.fragment.j().getString(R.string.saving_count,
                            listener.fragment.contactsSyncManager.savingCount));
                else
                    listener.fragment.contactsText1.setText(listener.fragment.j().getString(R.string.saved_count,
                            listener.fragment.contactsSyncManager.savedCount));
                break;
            case 3:
                if (event.startTime == 0)
                    listener.fragment.calendarText1.setText(listener.fragment.j().getString(R.string.saving_count,
                            listener.fragment.calendarSyncManager.savingCount));
                else
                    listener.fragment.calendarText1.setText(listener.fragment.j().getString(R.string.saved_count,
                            listener.fragment.calendarSyncManager.savedCount));
                break;
            case 4:
                if (event.startTime == 0)
                    listener.fragment.smsText1.setText(listener.fragment.j().getString(R.string.saving_count,
                            listener.fragment.smsSyncManager.savingCount));
                else
                    listener.fragment.smsText1.setText(listener.fragment.j().getString(R.string.saved_count,
                            listener.fragment.smsSyncManager.savedCount));
                break;
            case 5:
                if (event.startTime == 0)
                    listener.fragment.videosText1.setText(listener.fragment.j().getString(R.string.saving_count,
                            listener.fragment.videoSyncManager.savingCount));
                else
                    listener.fragment.videosText1.setText(listener.fragment.j().getString(R.string.saved_count,
                            listener.fragment.videoSyncManager.savedCount));
                break;
        }
    }
}
