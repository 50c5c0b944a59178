/*
 * Applies one upload-progress tick on the UI thread. While tasks are pending, the message's
 * startTime is added to lastTickTime and the fragment is refreshed. The row chosen by sequence
 * then gets its bar position and three text lines: selected totals, then completed, then failures.
 * All of these figures are read from the row's manager when run() executes. MaxUpdater supplies
 * the bar maximums these positions are measured against, and CompletionUpdater later rewrites the
 * same lines with final counts.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.events.Message2;

class ProgressUpdater3 implements Runnable {

    final ProgressListener2 owner;
    private final Message2 event;

    ProgressUpdater3(ProgressListener2 owner, Message2 event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {

        // Once pendingTasks is 0 or less, ticks no longer move the overall total, so a late tick
        // cannot push lastTickTime past the value CompletionUpdater copied in. Example:
        // pendingTasks 1, lastTickTime 400 and startTime 50 give 450; with pendingTasks 0 it stays
        // 400.
        if (owner.fragment.pendingTasks > 0) {
            owner.fragment.lastTickTime += event.startTime;
            owner.fragment.refreshUi();
        }

        int progress;
        // Unknown sequence values skip every row update, but the overall tick above has already
        // been applied.
        switch (event.sequence) {

            case 1:
                // Photos and videos report a percentage, which matches the fixed max of 100 that
                // MaxUpdater sets for them. Example: 250 of 1000 gives 0.25 * 100 = 25. With
                // selectedSize 0, 0/0 is NaN and casts to 0, while positive transferredBytes over 0 is
                // Infinity and casts to Integer.MAX_VALUE.
                progress = (int) (((float)owner.fragment.photoManager.transferredBytes/ (float)owner.fragment.photoManager.selectedSize)*100);
                // ProgressBar.setProgress clamps to the bar's range, so the Integer.MAX_VALUE
                // result shows a full bar rather than overflowing.
                owner.fragment.photoUploadProgress.setProgress(progress);
                // The first line uses selectedCount and selectedSize, which ticks do not change;
                // only lines two and three follow finished and failed uploads.
                owner.fragment.imagesText1.setText(owner.fragment.getResources().getString(R.string.running_upload_count, owner.fragment.photoManager.selectedCount, owner.fragment.formatSize(owner.fragment.photoManager.selectedSize))); 
                owner.fragment.imagesText2.setText(owner.fragment.getResources().getString(R.string.finished_upload_count, owner.fragment.photoManager.completedUploads, owner.fragment.formatSize(owner.fragment.photoManager.completedUploadBytes)));
                // The third line shows failures only when failedUploads is positive and is cleared
                // otherwise, so text from an earlier tick does not linger.
                if (owner.fragment.photoManager.failedUploads > 0) {
                    owner.fragment.imagesText3.setText(owner.fragment.getResources().getString(R.string.failed_upload_count, owner.fragment.photoManager.failedUploads, owner.fragment.formatSize(owner.fragment.photoManager.failedUploadBytes)));
                }
                else {
                    owner.fragment.imagesText3.setText("");
                }
                break;
            case 2:
                // Contacts, calendar and SMS pass transferredBytes cast to int. It is measured against
                // the max that MaxUpdater builds by summing endTime values, not against 100.
                progress = (int) owner.fragment.contactsManager.transferredBytes;
                // Example: transferredBytes 1500 against a max of 3000 built from endTime values
                // shows the bar half full.
                owner.fragment.contactUploadProgress.setProgress(progress);
                owner.fragment.contactsText1.setText(owner.fragment.getResources().getString(R.string.running_upload_count, owner.fragment.contactsManager.selectedCount, owner.fragment.formatSize(owner.fragment.contactsManager.selectedSize))); 
                owner.fragment.contactsText2.setText(owner.fragment.getResources().getString(R.string.finished_upload_count, owner.fragment.contactsManager.completedUploads, owner.fragment.formatSize(owner.fragment.contactsManager.completedUploadBytes)));
                // Same positive-only failure line as the photo case, so an earlier tick's text is
                // cleared.
                if (owner.fragment.contactsManager.failedUploads > 0) {
                    owner.fragment.contactsText3.setText(owner.fragment.getResources().getString(R.string.failed_upload_count, owner.fragment.contactsManager.failedUploads, owner.fragment.formatSize(owner.fragment.contactsManager.failedUploadBytes)));
                }
                else {
                    owner.fragment.contactsText3.setText("");
                }
                break;
            case 3:
                // Raw-bytes scheme as for contacts, measured against the calendar bar's
                // accumulated max.
                progress = (int) owner.fragment.calendarManager.transferredBytes;
                owner.fragment.calendarUploadProgress.setProgress(progress);
                owner.fragment.calendarText1.setText(owner.fragment.getResources().getString(R.string.running_upload_count, owner.fragment.calendarManager.selectedCount, owner.fragment.formatSize(owner.fragment.calendarManager.selectedSize)));
                owner.fragment.calendarText2.setText(owner.fragment.getResources().getString(R.string.finished_upload_count, owner.fragment.calendarManager.completedUploads, owner.fragment.formatSize(owner.fragment.calendarManager.completedUploadBytes)));
                if (owner.fragment.calendarManager.failedUploads > 0) {
                    owner.fragment.calendarText3.setText(owner.fragment.getResources().getString(R.string.failed_upload_count, owner.fragment.calendarManager.failedUploads, owner.fragment.formatSize(owner.fragment.calendarManager.failedUploadBytes)));
                }
                else {
                    owner.fragment.calendarText3.setText("");
                }
                break;
            case 4:
                // Raw-bytes scheme as for contacts, measured against the SMS bar's accumulated
                // max.
                progress = (int) owner.fragment.smsManager.transferredBytes;
                owner.fragment.smsUploadProgress.setProgress(progress);
                owner.fragment.smsText1.setText(owner.fragment.getResources().getString(R.string.running_upload_count, owner.fragment.smsManager.selectedCount, owner.fragment.formatSize(owner.fragment.smsManager.selectedSize)));
                owner.fragment.smsText2.setText(owner.fragment.getResources().getString(R.string.finished_upload_count, owner.fragment.smsManager.completedUploads, owner.fragment.formatSize(owner.fragment.smsManager.completedUploadBytes)));
                if (owner.fragment.smsManager.failedUploads > 0) {
                    owner.fragment.smsText3.setText(owner.fragment.getResources().getString(R.string.failed_upload_count, owner.fragment.smsManager.failedUploads, owner.fragment.formatSize(owner.fragment.smsManager.failedUploadBytes)));
                }
                else {
                    owner.fragment.smsText3.setText("");
                }
                break;
            case 5:
                // Percentage formula as for photos, with the same NaN and Infinity results when
                // selectedSize is 0.
                progress = (int)(((float)owner.fragment.videoManager.transferredBytes/(float)owner.fragment.videoManager.selectedSize)*100);
                owner.fragment.videoUploadProgress.setProgress(progress);
                owner.fragment.videosText1.setText(owner.fragment.getResources().getString(R.string.running_upload_count, owner.fragment.videoManager.selectedCount, owner.fragment.formatSize(owner.fragment.videoManager.selectedSize)));
                owner.fragment.videosText2.setText(owner.fragment.getResources().getString(R.string.finished_upload_count, owner.fragment.videoManager.completedUploads, owner.fragment.formatSize(owner.fragment.videoManager.completedUploadBytes)));
                if (owner.fragment.videoManager.failedUploads > 0) {
                    owner.fragment.videosText3.setText(owner.fragment.getResources().getString(R.string.failed_upload_count, owner.fragment.videoManager.failedUploads, owner.fragment.formatSize(owner.fragment.videoManager.failedUploadBytes)));
                }
                else {
                    owner.fragment.videosText3.setText("");
                }
                break;
            default:
        }
    }
}
