/*
 * Applies a finished-upload message on the UI thread. It counts down the fragment's pendingTasks,
 * and once none remain it aligns lastTickTime with lastUpdateTime and refreshes the fragment. Then
 * event.sequence picks one of five rows (1 photos, 2 contacts, 3 calendar, 4 SMS, 5 videos). That
 * row's bar is zeroed, and its button and text lines are set either back to the up state or to a
 * done summary. The summary reads counters straight from the row's manager, so it shows whatever
 * they hold when run() executes, not when the message was sent.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.events.Message2;

/**
 * Built by CompletionListener for each message; every view and counter it touches is reached
 * through owner.fragment, the SmartSyncFragment that listener was created with.
 */
class CompletionUpdater implements Runnable {

    final CompletionListener owner;
    /**
     * Only its sequence and startTime fields are read here.
     */
    private final Message2 event;

    CompletionUpdater(CompletionListener owner, Message2 event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {

        // Decremented for every message and before the switch, so the count also drops in the
        // reset branch and for sequence values outside 1 to 5. Example: with pendingTasks 2, the
        // first completion leaves 1 and skips the block below; the second reaches 0 and runs it.
        --owner.fragment.pendingTasks;
        // The test is for exactly 0, so only the message that brings the count there runs this
        // block.
        if (owner.fragment.pendingTasks == 0) {
            // lastUpdateTime is the endTime sum that MaxUpdater also sets as totalUploadProgress's
            // max, while lastTickTime is the startTime sum that ProgressUpdater3 adds up; copying
            // one into the other makes the two totals equal when the last task ends, whatever
            // ticks arrived before.
            owner.fragment.lastTickTime = owner.fragment.lastUpdateTime;
            // Runs after the copy so the refresh sees the equal totals.
            owner.fragment.refreshUi();
        }

        // An unknown sequence leaves every row as it was; only the countdown above has any effect
        // then.
        switch (event.sequence) {

            case 1:
                // Zeroed in both branches, so the bar is empty after either a reset or a finished
                // run.
                owner.fragment.photoUploadProgress.setProgress(0);
                // a value of 1 resets the button instead of marking it done
                if (event.startTime == 1) {
                    // Only the button changes in this branch; the three text lines, the row
                    // background and the button tag keep what they last held.
                    owner.fragment.syncImageButton.setSelected(false);
                    owner.fragment.syncImageButton.setBackgroundResource(R.drawable.up);
                    owner.fragment.syncImageButton.setText("");
                }
                else {
                    // In the done state the first line shows completed and the second failed
                    // counts, each with its byte total through formatSize; during a run
                    // ProgressUpdater3 used the second line for completed and the third for
                    // failures, so every line is rewritten here.
                    owner.fragment.imagesText1.setText(owner.fragment.getResources().getString(R.string.finished_upload_count, owner.fragment.photoManager.completedUploads, owner.fragment.formatSize(owner.fragment.photoManager.completedUploadBytes)));
                    owner.fragment.imagesText2.setText(owner.fragment.getResources().getString(R.string.failed_upload_count, owner.fragment.photoManager.failedUploads, owner.fragment.formatSize(owner.fragment.photoManager.failedUploadBytes)));

                    // The third line now shows cancellations, and only when there is at least one;
                    // otherwise it is cleared so failure text that ProgressUpdater3 may have left
                    // there does not remain.
                    if (owner.fragment.photoManager.cancelledUploads > 0) {
                        owner.fragment.imagesText3.setText(owner.fragment.getResources().getString(R.string.cancelled_upload_count, owner.fragment.photoManager.cancelledUploads, owner.fragment.formatSize(owner.fragment.photoManager.cancelledUploadBytes)));
                    }
                    else {
                        owner.fragment.imagesText3.setText("");
                    }
                    // The done branch changes the row background to donebar and gives the button
                    // the done image and tag 3, none of which the reset branch does.
                    owner.fragment.photoSyncingLayout.setBackgroundResource(R.drawable.donebar);
                    owner.fragment.syncImageButton.setSelected(false);
                    owner.fragment.syncImageButton.setTag(3);
                    owner.fragment.syncImageButton.setBackgroundResource(R.drawable.done);
                    // Cleared in both branches, so the button carries no label after either
                    // outcome.
                    owner.fragment.syncImageButton.setText("");
                }
                break;
            case 2:
                // Same steps as the photo case, applied to the contacts row and contactsManager.
                owner.fragment.contactUploadProgress.setProgress(0);
                if (event.startTime == 1) {
                    owner.fragment.syncContactsButton.setSelected(false);
                    owner.fragment.syncContactsButton.setBackgroundResource(R.drawable.up);
                    owner.fragment.syncContactsButton.setText("");
                }
                else {
                    owner.fragment.contactsText1.setText(owner.fragment.getResources().getString(R.string.finished_upload_count, owner.fragment.contactsManager.completedUploads, owner.fragment.formatSize(owner.fragment.contactsManager.completedUploadBytes)));
                    owner.fragment.contactsText2.setText(owner.fragment.getResources().getString(R.string.failed_upload_count, owner.fragment.contactsManager.failedUploads, owner.fragment.formatSize(owner.fragment.contactsManager.failedUploadBytes)));

                    // Cancelled text appears only for a positive count, as in the photo case.
                    if (owner.fragment.contactsManager.cancelledUploads > 0) {
                        owner.fragment.contactsText3.setText(owner.fragment.getResources().getString(R.string.cancelled_upload_count, owner.fragment.contactsManager.cancelledUploads, owner.fragment.formatSize(owner.fragment.contactsManager.cancelledUploadBytes)));
                    }
                    else {
                        owner.fragment.contactsText3.setText("");
                    }
                    owner.fragment.contactsSyncingLayout.setBackgroundResource(R.drawable.donebar);
                    owner.fragment.syncContactsButton.setSelected(false);
                    owner.fragment.syncContactsButton.setTag(3);
                    owner.fragment.syncContactsButton.setBackgroundResource(R.drawable.done);
                    owner.fragment.syncContactsButton.setText("");
                }
                break;
            case 3:
                // Same steps as the photo case, applied to the calendar row and calendarManager.
                owner.fragment.calendarUploadProgress.setProgress(0);
                if (event.startTime == 1) {
                    owner.fragment.syncCalendarButton.setSelected(false);
                    owner.fragment.syncCalendarButton.setBackgroundResource(R.drawable.up);
                    owner.fragment.syncCalendarButton.setText("");
                }
                else {
                    owner.fragment.calendarText1.setText(owner.fragment.getResources().getString(R.string.finished_upload_count, owner.fragment.calendarManager.completedUploads, owner.fragment.formatSize(owner.fragment.calendarManager.completedUploadBytes)));
                    owner.fragment.calendarText2.setText(owner.fragment.getResources().getString(R.string.failed_upload_count, owner.fragment.calendarManager.failedUploads, owner.fragment.formatSize(owner.fragment.calendarManager.failedUploadBytes)));
                    if (owner.fragment.calendarManager.cancelledUploads > 0) {
                        owner.fragment.calendarText3.setText(owner.fragment.getResources().getString(R.string.cancelled_upload_count, owner.fragment.calendarManager.cancelledUploads, owner.fragment.formatSize(owner.fragment.calendarManager.cancelledUploadBytes)));
                    }
                    else {
                        owner.fragment.calendarText3.setText("");
                    }
                    owner.fragment.calendarSyncingLayout.setBackgroundResource(R.drawable.donebar);
                    owner.fragment.syncCalendarButton.setSelected(false);
                    owner.fragment.syncCalendarButton.setTag(3);
                    owner.fragment.syncCalendarButton.setBackgroundResource(R.drawable.done);
                    owner.fragment.syncCalendarButton.setText("");
                }
                break;
            case 4:
                // Same steps as the photo case, applied to the SMS row and smsManager.
                owner.fragment.smsUploadProgress.setProgress(0);
                if (event.startTime == 1) {
                    owner.fragment.syncSmsButton.setSelected(false);
                    owner.fragment.syncSmsButton.setBackgroundResource(R.drawable.up);
                    owner.fragment.syncSmsButton.setText("");
                }
                else {
                    owner.fragment.smsText1.setText(owner.fragment.getResources().getString(R.string.finished_upload_count, owner.fragment.smsManager.completedUploads, owner.fragment.formatSize(owner.fragment.smsManager.completedUploadBytes)));
                    owner.fragment.smsText2.setText(owner.fragment.getResources().getString(R.string.failed_upload_count, owner.fragment.smsManager.failedUploads, owner.fragment.formatSize(owner.fragment.smsManager.failedUploadBytes)));
                    if (owner.fragment.smsManager.cancelledUploads > 0) {
                        owner.fragment.smsText3.setText(owner.fragment.getResources().getString(R.string.cancelled_upload_count, owner.fragment.smsManager.cancelledUploads, owner.fragment.formatSize(owner.fragment.smsManager.cancelledUploadBytes)));
                    }
                    else {
                        owner.fragment.smsText3.setText("");
                    }
                    owner.fragment.smsSyncingLayout.setBackgroundResource(R.drawable.donebar);
                    owner.fragment.syncSmsButton.setSelected(false);
                    owner.fragment.syncSmsButton.setTag(3);
                    owner.fragment.syncSmsButton.setBackgroundResource(R.drawable.done);
                    owner.fragment.syncSmsButton.setText("");
                }
                break;
            case 5:
                // Same steps as the photo case, applied to the video row and videoManager.
                owner.fragment.videoUploadProgress.setProgress(0);
                if (event.startTime == 1) {
                    owner.fragment.syncVideoButton.setSelected(false);
                    owner.fragment.syncVideoButton.setBackgroundResource(R.drawable.up);
                    owner.fragment.syncVideoButton.setText("");
                }
                else {
                    owner.fragment.videosText1.setText(owner.fragment.getResources().getString(R.string.finished_upload_count, owner.fragment.videoManager.completedUploads, owner.fragment.formatSize(owner.fragment.videoManager.completedUploadBytes)));
                    owner.fragment.videosText2.setText(owner.fragment.getResources().getString(R.string.failed_upload_count, owner.fragment.videoManager.failedUploads, owner.fragment.formatSize(owner.fragment.videoManager.failedUploadBytes)));
                    if (owner.fragment.videoManager.cancelledUploads > 0) {
                        owner.fragment.videosText3.setText(owner.fragment.getResources().getString(R.string.cancelled_upload_count, owner.fragment.videoManager.cancelledUploads, owner.fragment.formatSize(owner.fragment.videoManager.cancelledUploadBytes)));
                    }
                    else {
                        owner.fragment.videosText3.setText("");
                    }
                    owner.fragment.videoSyncingLayout.setBackgroundResource(R.drawable.donebar);
                    owner.fragment.syncVideoButton.setSelected(false);
                    owner.fragment.syncVideoButton.setTag(3);
                    owner.fragment.syncVideoButton.setBackgroundResource(R.drawable.done);
                    owner.fragment.syncVideoButton.setText("");
                }
                break;
            default:
        }
    }
}
