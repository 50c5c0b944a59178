/*
 * Writes the verifying line on the UI thread for the row chosen by the message's sequence, reading
 * the completed figures from that row's manager when run() executes.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.events.Message2;

/**
 * Shows the verifying line from completedUploads and completedUploadBytes rather than running or total
 * figures.
 */
class VerifyingUpdater implements Runnable {

    final VerifyingListener2 owner;
    /**
     * Only its sequence field is read; counts and byte totals come from the managers.
     */
    private final Message2 event;

    VerifyingUpdater(VerifyingListener2 owner, Message2 event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        // Only the first line of the chosen row changes, and lines two and three keep their
        // previous text; sequence values outside 1 to 5 change nothing.
        switch (event.sequence) {
            case 1:
                // The counters read here are the ones CompletionUpdater later shows with
                // finished_upload_count, so both lines report one figure if they do not change in
                // between.
                owner.fragment.imagesText1.setText(owner.fragment.getResources().getString(R.string.verifying_count, owner.fragment.photoManager.completedUploads, owner.fragment.formatSize(owner.fragment.photoManager.completedUploadBytes)));
                break;
            case 2:
                owner.fragment.contactsText1.setText(owner.fragment.getResources().getString(R.string.verifying_count, owner.fragment.contactsManager.completedUploads, owner.fragment.formatSize(owner.fragment.contactsManager.completedUploadBytes)));
                break;
            case 3:
                owner.fragment.calendarText1.setText(owner.fragment.getResources().getString(R.string.verifying_count, owner.fragment.calendarManager.completedUploads, owner.fragment.formatSize(owner.fragment.calendarManager.completedUploadBytes)));
                break;
            case 4:
                owner.fragment.smsText1.setText(owner.fragment.getResources().getString(R.string.verifying_count, owner.fragment.smsManager.completedUploads, owner.fragment.formatSize(owner.fragment.smsManager.completedUploadBytes)));
                break;
            case 5:
                owner.fragment.videosText1.setText(owner.fragment.getResources().getString(R.string.verifying_count, owner.fragment.videoManager.completedUploads, owner.fragment.formatSize(owner.fragment.videoManager.completedUploadBytes)));
                break;
            default:
        }
    }
}
