/*
 * Applies the end of one category's download to the fragment reached through FinishedListener, on
 * the UI thread. It first lowers the fragment's syncingCount, which SyncStartRunnable raised when
 * that category began, and refreshes the overall display only once no category is left running.
 * event.sequence then picks one of five rows (1 images, 2 contacts, 3 calendar, 4 SMS, 5 video).
 * event.startTime chooses between just resetting that row's button and showing the manager's
 * completed, failed and cancelled totals with the row marked done. A sequence outside 1 to 5 still
 * changes the counter but no row.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.events.Message2;

/**
 * FinishedListener builds one of these per finish event, and it runs once. It keeps no state
 * beyond the two fields below, so running the same instance twice would lower syncingCount twice.
 */
class DownloadFinishedRunnable implements Runnable {
    /**
     * Used only to reach listener.fragment, whose views, counters and per-category sync managers
     * every branch reads and writes.
     */
    final FinishedListener listener;
    /**
     * The finish event; only its sequence and startTime fields are read here.
     */
    private final Message2 event;

    DownloadFinishedRunnable(FinishedListener listener, Message2 event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        // The increment in SyncStartRunnable and this decrement are both posted with
        // runOnUiThread, so they run one after another on the same thread. With two categories
        // running, the first finish takes the count from 2 to 1 and skips the refresh below. The
        // second takes it to 0 and runs it.
        listener.fragment.syncingCount--;
        // Only when the last running category ends, lastReportedBytes takes the accumulated
        // totalBytes before updateUi() runs. This is the same sum used as the overall bar's
        // maximum. For example, starts with endTime 300 and 500 give 800, so lastReportedBytes
        // becomes 800.
        if (listener.fragment.syncingCount == 0) {
            listener.fragment.lastReportedBytes = listener.fragment.totalBytes;
            listener.fragment.updateUi();
        }
        // Each case touches only its own row's bar, button, three text lines and background. The
        // five cases differ only in which views and which manager they use.
        switch (event.sequence) {
            case 1:
                // The row's bar is emptied in both branches, so neither a reset nor a finished row
                // keeps its last progress value.
                listener.fragment.photoUploadProgress.setProgress(0);
                // startTime 1 takes the short path: the button returns to the down drawable,
                // unselected and with no text, while its tag and the three text lines are left as
                // they were.
                if (event.startTime == 1) {
                    listener.fragment.imageSyncButton.setSelected(false);
                    listener.fragment.imageSyncButton.setBackgroundResource(R.drawable.down);
                    listener.fragment.imageSyncButton.setText("");
                } else {
                    // Counts and byte totals are read from imageSyncManager when this runs, not
                    // taken from the event. Each byte total goes through formatSize before it
                    // enters the string.
                    listener.fragment.imagesText1.setText(listener.fragment.getResources().getString(R.string.finished_download_count,
                            listener.fragment.imageSyncManager.completedDownloads, listener.fragment.formatSize(listener.fragment.imageSyncManager.completedDownloadBytes)));
                    // Failures are shown with the failed_upload_count string, filled from
                    // failedDownloads and failedDownloadBytes.
                    listener.fragment.imagesText2.setText(listener.fragment.getResources().getString(R.string.failed_upload_count,
                            listener.fragment.imageSyncManager.failedDownloads, listener.fragment.formatSize(listener.fragment.imageSyncManager.failedDownloadBytes)));
                    // The third line is filled only when cancelledDownloads is above zero. At zero
                    // it is cleared, so text left from an earlier run does not stay on screen.
                    if (listener.fragment.imageSyncManager.cancelledDownloads > 0)
                        listener.fragment.imagesText3.setText(listener.fragment.getResources().getString(R.string.cancelled_upload_count,
                                listener.fragment.imageSyncManager.cancelledDownloads, listener.fragment.formatSize(listener.fragment.imageSyncManager.cancelledDownloadBytes)));
                    else
                        listener.fragment.imagesText3.setText("");
                    // Marks the row done: donebar background, an unselected button with tag 3, the
                    // done drawable and no text. SyncCompleteRunnable sets the same state when a
                    // category has nothing pending.
                    listener.fragment.smartPhotoSyncingLayout.setBackgroundResource(R.drawable.donebar);
                    listener.fragment.imageSyncButton.setSelected(false);
                    listener.fragment.imageSyncButton.setTag(3);
                    listener.fragment.imageSyncButton.setBackgroundResource(R.drawable.done);
                    listener.fragment.imageSyncButton.setText("");
                }
                break;
            case 2:
                // Contacts repeat the image case with contactsSyncManager and the contacts views,
                // so a change to one case normally needs the same change in all five.
                listener.fragment.contactsUploadProgress.setProgress(0);
                // Same startTime check as the image case: 1 only resets the button.
                if (event.startTime == 1) {
                    listener.fragment.contactsSyncButton.setSelected(false);
                    listener.fragment.contactsSyncButton.setBackgroundResource(R.drawable.down);
                    listener.fragment.contactsSyncButton.setText("");
                } else {
                    listener.fragment.contactsText1.setText(listener.fragment.getResources().getString(R.string.finished_download_count,
                            listener.fragment.contactsSyncManager.completedDownloads, listener.fragment.formatSize(listener.fragment.contactsSyncManager.completedDownloadBytes)));
                    listener.fragment.contactsText2.setText(listener.fragment.getResources().getString(R.string.failed_upload_count,
                            listener.fragment.contactsSyncManager.failedDownloads, listener.fragment.formatSize(listener.fragment.contactsSyncManager.failedDownloadBytes)));
                    // The cancelled line is shown only for a non-zero cancelledDownloads and is
                    // cleared otherwise.
                    if (listener.fragment.contactsSyncManager.cancelledDownloads > 0)
                        listener.fragment.contactsText3.setText(listener.fragment.getResources().getString(R.string.cancelled_upload_count,
                                listener.fragment.contactsSyncManager.cancelledDownloads, listener.fragment.formatSize(listener.fragment.contactsSyncManager.cancelledDownloadBytes)));
                    else
                        listener.fragment.contactsText3.setText("");
                    // Contacts end in the same done state as images.
                    listener.fragment.smartContactsSyncingLayout.setBackgroundResource(R.drawable.donebar);
                    listener.fragment.contactsSyncButton.setSelected(false);
                    listener.fragment.contactsSyncButton.setTag(3);
                    listener.fragment.contactsSyncButton.setBackgroundResource(R.drawable.done);
                    listener.fragment.contactsSyncButton.setText("");
                }
                break;
            case 3:
                // Calendar follows the same two paths with calendarSyncManager and the calendar
                // views.
                listener.fragment.calendarUploadProgress.setProgress(0);
                if (event.startTime == 1) {
                    listener.fragment.calendarSyncButton.setSelected(false);
                    listener.fragment.calendarSyncButton.setBackgroundResource(R.drawable.down);
                    listener.fragment.calendarSyncButton.setText("");
                } else {
                    listener.fragment.calendarText1.setText(listener.fragment.getResources().getString(R.string.finished_download_count,
                            listener.fragment.calendarSyncManager.completedDownloads, listener.fragment.formatSize(listener.fragment.calendarSyncManager.completedDownloadBytes)));
                    listener.fragment.calendarText2.setText(listener.fragment.getResources().getString(R.string.failed_upload_count,
                            listener.fragment.calendarSyncManager.failedDownloads, listener.fragment.formatSize(listener.fragment.calendarSyncManager.failedDownloadBytes)));
                    if (listener.fragment.calendarSyncManager.cancelledDownloads > 0)
                        listener.fragment.calendarText3.setText(listener.fragment.getResources().getString(R.string.cancelled_upload_count,
                                listener.fragment.calendarSyncManager.cancelledDownloads, listener.fragment.formatSize(listener.fragment.calendarSyncManager.cancelledDownloadBytes)));
                    else
                        listener.fragment.calendarText3.setText("");
                    listener.fragment.smartCalendarSyncingLayout.setBackgroundResource(R.drawable.donebar);
                    listener.fragment.calendarSyncButton.setSelected(false);
                    listener.fragment.calendarSyncButton.setTag(3);
                    listener.fragment.calendarSyncButton.setBackgroundResource(R.drawable.done);
                    listener.fragment.calendarSyncButton.setText("");
                }
                break;
            case 4:
                // SMS follows the same two paths with smsSyncManager and the SMS views.
                listener.fragment.smsUploadProgress.setProgress(0);
                if (event.startTime == 1) {
                    listener.fragment.smsSyncButton.setSelected(false);
                    listener.fragment.smsSyncButton.setBackgroundResource(R.drawable.down);
                    listener.fragment.smsSyncButton.setText("");
                } else {
                    listener.fragment.smsText1.setText(listener.fragment.getResources().getString(R.string.finished_download_count,
                            listener.fragment.smsSyncManager.completedDownloads, listener.fragment.formatSize(listener.fragment.smsSyncManager.completedDownloadBytes)));
                    listener.fragment.smsText2.setText(listener.fragment.getResources().getString(R.string.failed_upload_count,
                            listener.fragment.smsSyncManager.failedDownloads, listener.fragment.formatSize(listener.fragment.smsSyncManager.failedDownloadBytes)));
                    if (listener.fragment.smsSyncManager.cancelledDownloads > 0)
                        listener.fragment.smsText3.setText(listener.fragment.getResources().getString(R.string.cancelled_upload_count,
                                listener.fragment.smsSyncManager.cancelledDownloads, listener.fragment.formatSize(listener.fragment.smsSyncManager.cancelledDownloadBytes)));
                    else
                        listener.fragment.smsText3.setText("");
                    listener.fragment.smartSmsSyncingLayout.setBackgroundResource(R.drawable.donebar);
                    listener.fragment.smsSyncButton.setSelected(false);
                    listener.fragment.smsSyncButton.setTag(3);
                    listener.fragment.smsSyncButton.setBackgroundResource(R.drawable.done);
                    listener.fragment.smsSyncButton.setText("");
                }
                break;
            case 5:
                // Video follows the same two paths with videoSyncManager; its text views are named
                // videosText1 to videosText3.
                listener.fragment.videoUploadProgress.setProgress(0);
                if (event.startTime == 1) {
                    listener.fragment.videoSyncButton.setSelected(false);
                    listener.fragment.videoSyncButton.setBackgroundResource(R.drawable.down);
                    listener.fragment.videoSyncButton.setText("");
                } else {
                    listener.fragment.videosText1.setText(listener.fragment.getResources().getString(R.string.finished_download_count,
                            listener.fragment.videoSyncManager.completedDownloads, listener.fragment.formatSize(listener.fragment.videoSyncManager.completedDownloadBytes)));
                    listener.fragment.videosText2.setText(listener.fragment.getResources().getString(R.string.failed_upload_count,
                            listener.fragment.videoSyncManager.failedDownloads, listener.fragment.formatSize(listener.fragment.videoSyncManager.failedDownloadBytes)));
                    if (listener.fragment.videoSyncManager.cancelledDownloads > 0)
                        listener.fragment.videosText3.setText(listener.fragment.getResources().getString(R.string.cancelled_upload_count,
                                listener.fragment.videoSyncManager.cancelledDownloads, listener.fragment.formatSize(listener.fragment.videoSyncManager.cancelledDownloadBytes)));
                    else
                        listener.fragment.videosText3.setText("");
                    listener.fragment.smartVideoSyncingLayout.setBackgroundResource(R.drawable.donebar);
                    listener.fragment.videoSyncButton.setSelected(false);
                    listener.fragment.videoSyncButton.setTag(3);
                    listener.fragment.videoSyncButton.setBackgroundResource(R.drawable.done);
                    listener.fragment.videoSyncButton.setText("");
                }
                break;
        }
    }
}
