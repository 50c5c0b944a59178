package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.events.Message2;

/**
 * Applies one upload tick. It advances the overall tick total while tasks are pending, then
 * refreshes the bar and three text lines of the type named by sequence.
 */
class ProgressUpdater3 implements Runnable {

    final ProgressListener2 owner;
    private final Message2 event;

    ProgressUpdater3(ProgressListener2 owner, Message2 event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {

        // Ticks are added only while pendingTasks is positive. Once CompletionUpdater has brought
        // it to zero, late ticks no longer move lastTickTime.
        if (owner.fragment.pendingTasks > 0) {
            owner.fragment.lastTickTime += event.startTime;
            owner.fragment.refreshUi();
        }

        int progress;
        switch (event.sequence) {

            case 1:
                // Photos and videos report a percentage, which matches the fixed max of 100 that
                // MaxUpdater sets for them. Example: 250 of 1000 gives 0.25 * 100 = 25. With
                // totalCount 0, 0/0 is NaN and casts to 0, while a positive uploadedSize over 0 is
                // Infinity and casts to Integer.MAX_VALUE.
                progress = (int) (((float)owner.fragment.photoManager.uploadedSize/ (float)owner.fragment.photoManager.totalCount)*100);
                owner.fragment.photoUploadProgress.setProgress(progress);
                owner.fragment.imagesText1.setText(owner.fragment.j().getString(R.string.running_upload_count, owner.fragment.photoManager.runningCount, owner.fragment.formatSize(owner.fragment.photoManager.totalCount))); 
                owner.fragment.imagesText2.setText(owner.fragment.j().getString(R.string.finished_upload_count, owner.fragment.photoManager.finishedCount, owner.fragment.formatSize(owner.fragment.photoManager.finishedTotal)));
                // The third line shows failures only when failedCount is positive and is cleared
                // otherwise, so text from an earlier tick does not linger.
                if (owner.fragment.photoManager.failedCount > 0) {
                    owner.fragment.imagesText3.setText(owner.fragment.j().getString(R.string.failed_upload_count, owner.fragment.photoManager.failedCount, owner.fragment.formatSize(owner.fragment.photoManager.failedTotal)));
                }
                else {
                    owner.fragment.imagesText3.setText("");
                }
                break;
            case 2:
                // Contacts, calendar and SMS pass uploadedSize cast to int. It is measured against
                // the max that MaxUpdater builds by summing endTime values, not against 100.
                progress = (int) owner.fragment.contactsManager.uploadedSize;
                owner.fragment.contactUploadProgress.setProgress(progress);
                owner.fragment.contactsText1.setText(owner.fragment.j().getString(R.string.running_upload_count, owner.fragment.contactsManager.runningCount, owner.fragment.formatSize(owner.fragment.contactsManager.totalCount))); 
                owner.fragment.contactsText2.setText(owner.fragment.j().getString(R.string.finished_upload_count, owner.fragment.contactsManager.finishedCount, owner.fragment.formatSize(owner.fragment.contactsManager.finishedTotal)));
                if (owner.fragment.contactsManager.failedCount > 0) {
                    owner.fragment.contactsText3.setText(owner.fragment.j().getString(R.string.failed_upload_count, owner.fragment.contactsManager.failedCount, owner.fragment.formatSize(owner.fragment.contactsManager.failedTotal)));
                }
                else {
                    owner.fragment.contactsText3.setText("");
                }
                break;
            case 3:
                progress = (int) owner.fragment.calendarManager.uploadedSize;
                owner.fragment.calendarUploadProgress.setProgress(progress);
                owner.fragment.calendarText1.setText(owner.fragment.j().getString(R.string.running_upload_count, owner.fragment.calendarManager.runningCount, owner.fragment.formatSize(owner.fragment.calendarManager.totalCount)));
                owner.fragment.calendarText2.setText(owner.fragment.j().getString(R.string.finished_upload_count, owner.fragment.calendarManager.finishedCount, owner.fragment.formatSize(owner.fragment.calendarManager.finishedTotal)));
                if (owner.fragment.calendarManager.failedCount > 0) {
                    owner.fragment.calendarText3.setText(owner.fragment.j().getString(R.string.failed_upload_count, owner.fragment.calendarManager.failedCount, owner.fragment.formatSize(owner.fragment.calendarManager.failedTotal)));
                }
                else {
                    owner.fragment.calendarText3.setText("");
                }
                break;
            case 4:
                progress = (int) owner.fragment.smsManager.uploadedSize;
                owner.fragment.smsUploadProgress.setProgress(progress);
                owner.fragment.smsText1.setText(owner.fragment.j().getString(R.string.running_upload_count, owner.fragment.smsManager.runningCount, owner.fragment.formatSize(owner.fragment.smsManager.totalCount)));
                owner.fragment.smsText2.setText(owner.fragment.j().getString(R.string.finished_upload_count, owner.fragment.smsManager.finishedCount, owner.fragment.formatSize(owner.fragment.smsManager.finishedTotal)));
                if (owner.fragment.smsManager.failedCount > 0) {
                    owner.fragment.smsText3.setText(owner.fragment.j().getString(R.string.failed_upload_count, owner.fragment.smsManager.failedCount, owner.fragment.formatSize(owner.fragment.smsManager.failedTotal)));
                }
                else {
                    owner.fragment.smsText3.setText("");
                }
                break;
            case 5:
                progress = (int)(((float)owner.fragment.videoManager.uploadedSize/(float)owner.fragment.videoManager.totalCount)*100);
                owner.fragment.videoUploadProgress.setProgress(progress);
                owner.fragment.videosText1.setText(owner.fragment.j().getString(R.string.running_upload_count, owner.fragment.videoManager.runningCount, owner.fragment.formatSize(owner.fragment.videoManager.totalCount)));
                owner.fragment.videosText2.setText(owner.fragment.j().getString(R.string.finished_upload_count, owner.fragment.videoManager.finishedCount, owner.fragment.formatSize(owner.fragment.videoManager.finishedTotal)));
                if (owner.fragment.videoManager.failedCount > 0) {
                    owner.fragment.videosText3.setText(owner.fragment.j().getString(R.string.failed_upload_count, owner.fragment.videoManager.failedCount, owner.fragment.formatSize(owner.fragment.videoManager.failedTotal)));
                }
                else {
                    owner.fragment.videosText3.setText("");
                }
                break;
            default:
        }
    }
}
