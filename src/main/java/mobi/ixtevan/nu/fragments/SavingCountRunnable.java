/*
 * Updates one category's first text line during saving, on the UI thread, after SavingListener
 * posts it. event.sequence picks the row with the 1 to 5 numbering shared with the other
 * runnables, and event.startTime picks which of the row manager's two counters is shown. Nothing
 * else in the row changes, and a sequence outside 1 to 5 does nothing.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.events.Message2;

class SavingCountRunnable implements Runnable {
    /**
     * Held only to reach listener.fragment, whose views and managers the cases use.
     */
    final SavingListener listener;
    private final Message2 event;

    SavingCountRunnable(SavingListener listener, Message2 event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        // No formatSize call is made at this stage, unlike the preparing and verifying runnables,
        // so the line shows a count without a byte size.
        switch (event.sequence) {
            case 1:
                // startTime acts as a flag here. 0 shows completeSoFar through saving_count, and any
                // other value shows progressSoFar through saved_count. Both strings take only a
                // count, with no size, and the count is read from the manager when this runs.
                if (event.startTime == 0)
                    listener.fragment.imagesText1.setText(listener.fragment.getResources().getString(R.string.saving_count,
                            listener.fragment.imageSyncManager.completeSoFar));
                else
                    listener.fragment.imagesText1.setText(listener.fragment.getResources().getString(R.string.saved_count,
                            listener.fragment.imageSyncManager.progressSoFar));
                break;
            case 2:
                // Each later case keeps the same rule. For example, sequence 4 with startTime 2
                // shows saved_count filled from smsSyncManager.progressSoFar, while startTime 0
                // would show saving_count with smsSyncManager.completeSoFar.
                if (event.startTime == 0)
                    listener.fragment.contactsText1.setText(listener.fragment.getResources().getString(R.string.saving_count,
                            listener.fragment.contactsSyncManager.completeSoFar));
                else
                    listener.fragment.contactsText1.setText(listener.fragment.getResources().getString(R.string.saved_count,
                            listener.fragment.contactsSyncManager.progressSoFar));
                break;
            case 3:
                if (event.startTime == 0)
                    listener.fragment.calendarText1.setText(listener.fragment.getResources().getString(R.string.saving_count,
                            listener.fragment.calendarSyncManager.completeSoFar));
                else
                    listener.fragment.calendarText1.setText(listener.fragment.getResources().getString(R.string.saved_count,
                            listener.fragment.calendarSyncManager.progressSoFar));
                break;
            case 4:
                if (event.startTime == 0)
                    listener.fragment.smsText1.setText(listener.fragment.getResources().getString(R.string.saving_count,
                            listener.fragment.smsSyncManager.completeSoFar));
                else
                    listener.fragment.smsText1.setText(listener.fragment.getResources().getString(R.string.saved_count,
                            listener.fragment.smsSyncManager.progressSoFar));
                break;
            case 5:
                // Video uses videoSyncManager and writes to videosText1.
                if (event.startTime == 0)
                    listener.fragment.videosText1.setText(listener.fragment.getResources().getString(R.string.saving_count,
                            listener.fragment.videoSyncManager.completeSoFar));
                else
                    listener.fragment.videosText1.setText(listener.fragment.getResources().getString(R.string.saved_count,
                            listener.fragment.videoSyncManager.progressSoFar));
                break;
        }
    }
}
