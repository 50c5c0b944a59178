/*
 * Puts one category into its running state on the UI thread when StartListener posts a start
 * event. It adds the category to the fragment's running count and adds its event.endTime to
 * totalBytes, the overall bar's maximum. DownloadFinishedRunnable later copies totalBytes into
 * lastReportedBytes once the count is back to zero. event.sequence then picks the row with the 1
 * to 5 numbering shared by the other runnables, and that row's bar, text and button are set up for
 * a run.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.events.Message2;

class SyncStartRunnable implements Runnable {
    final StartListener listener;
    private final Message2 event;

    SyncStartRunnable(StartListener startListener, Message2 event) {
        listener = startListener;
        this.event = event;
    }

    @Override
    public void run() {
        // Runs for any sequence, before the row's own views are changed, so the settings in the
        // switch below are the ones left in place.
        listener.fragment.resetSyncButton(event.sequence);
        // Raised here and lowered in DownloadFinishedRunnable. Both run on the UI thread, so they
        // never interleave.
        listener.fragment.syncingCount++;
        // A first start with endTime 1200 and a second with 800 leave totalBytes at 2000, and the
        // overall bar's maximum follows it.
        listener.fragment.totalBytes += event.endTime;
        // The running total is cast to int for setMax, and the maximum is raised again on every
        // start.
        listener.fragment.totalUploadProgress.setMax((int) listener.fragment.totalBytes);
        // updateUi is called after the count and maximum change, so it sees both new values.
        listener.fragment.updateUi();

        switch (event.sequence) {
            case 1:
                // Each row's own bar restarts at 0 on a fixed scale of 100, separate from the
                // byte-based overall bar.
                listener.fragment.photoUploadProgress.setMax(100);
                listener.fragment.photoUploadProgress.setProgress(0);
                listener.fragment.imagesText1.setText(listener.fragment.getResources().getString(R.string.smart_download_new, listener.fragment.imageSyncManager.pendingCount,
                        listener.fragment.formatSize(listener.fragment.imageSyncManager.pendingSize)));
                listener.fragment.imagesText2.setText("");
                listener.fragment.imagesText3.setText("");
                // The running button is selected, with tag -1, the syncpausebutton drawable and
                // the label Stop. DownloadFinishedRunnable later clears the selection, and sets
                // tag 3 unless startTime is 1.
                listener.fragment.imageSyncButton.setSelected(true);
                listener.fragment.imageSyncButton.setTag(-1);
                listener.fragment.imageSyncButton.setBackgroundResource(R.drawable.syncpausebutton);
                listener.fragment.imageSyncButton.setText("Stop");
                break;
            case 2:
                // Contacts, calendar, SMS and video repeat these steps with their own bar,
                // manager, text views and button.
                listener.fragment.contactsUploadProgress.setMax(100);
                listener.fragment.contactsUploadProgress.setProgress(0);
                listener.fragment.contactsText1.setText(listener.fragment.getResources().getString(R.string.smart_download_new, listener.fragment.contactsSyncManager.pendingCount,
                        listener.fragment.formatSize(listener.fragment.contactsSyncManager.pendingSize)));
                listener.fragment.contactsText2.setText("");
                listener.fragment.contactsText3.setText("");
                listener.fragment.contactsSyncButton.setSelected(true);
                listener.fragment.contactsSyncButton.setTag(-1);
                listener.fragment.contactsSyncButton.setBackgroundResource(R.drawable.syncpausebutton);
                listener.fragment.contactsSyncButton.setText("Stop");
                break;
            case 3:
                listener.fragment.calendarUploadProgress.setMax(100);
                listener.fragment.calendarUploadProgress.setProgress(0);
                listener.fragment.calendarText1.setText(listener.fragment.getResources().getString(R.string.smart_download_new, listener.fragment.calendarSyncManager.pendingCount,
                        listener.fragment.formatSize(listener.fragment.calendarSyncManager.pendingSize)));
                listener.fragment.calendarText2.setText("");
                listener.fragment.calendarText3.setText("");
                listener.fragment.calendarSyncButton.setSelected(true);
                listener.fragment.calendarSyncButton.setTag(-1);
                listener.fragment.calendarSyncButton.setBackgroundResource(R.drawable.syncpausebutton);
                listener.fragment.calendarSyncButton.setText("Stop");
                break;
            case 4:
                listener.fragment.smsUploadProgress.setMax(100);
                listener.fragment.smsUploadProgress.setProgress(0);
                listener.fragment.smsText1.setText(listener.fragment.getResources().getString(R.string.smart_download_new, listener.fragment.smsSyncManager.pendingCount,
                        listener.fragment.formatSize(listener.fragment.smsSyncManager.pendingSize)));
                listener.fragment.smsText2.setText("");
                listener.fragment.smsText3.setText("");
                listener.fragment.smsSyncButton.setSelected(true);
                listener.fragment.smsSyncButton.setBackgroundResource(R.drawable.syncpausebutton);
                listener.fragment.smsSyncButton.setTag(-1);
                listener.fragment.smsSyncButton.setText("Stop");
                break;
            case 5:
                listener.fragment.videoUploadProgress.setMax(100);
                listener.fragment.videoUploadProgress.setProgress(0);
                listener.fragment.videosText1.setText(listener.fragment.getResources().getString(R.string.smart_download_new, listener.fragment.videoSyncManager.pendingCount,
                        listener.fragment.formatSize(listener.fragment.videoSyncManager.pendingSize)));
                listener.fragment.videosText2.setText("");
                listener.fragment.videosText3.setText("");
                listener.fragment.videoSyncButton.setSelected(true);
                listener.fragment.videoSyncButton.setTag(-1);
                listener.fragment.videoSyncButton.setBackgroundResource(R.drawable.syncpausebutton);
                listener.fragment.videoSyncButton.setText("Stop");
                break;
        }
    }
}
