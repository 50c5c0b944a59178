package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.events.Message2;

/**
 * Shows the verifying line from finishedCount and finishedTotal rather than running or total
 * figures.
 */
class VerifyingUpdater implements Runnable {

    final VerifyingListener2 owner;
    private final Message2 event;

    VerifyingUpdater(VerifyingListener2 owner, Message2 event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        // Only the first text line of the selected type changes. Sequences outside 1 to 5 leave
        // every view unchanged.
        switch (event.sequence) {
            case 1:
                owner.fragment.imagesText1.setText(owner.fragment.j().getString(R.string.verifying_count, owner.fragment.photoManager.finishedCount, owner.fragment.formatSize(owner.fragment.photoManager.finishedTotal)));
                break;
            case 2:
                owner.fragment.contactsText1.setText(owner.fragment.j().getString(R.string.verifying_count, owner.fragment.contactsManager.finishedCount, owner.fragment.formatSize(owner.fragment.contactsManager.finishedTotal)));
                break;
            case 3:
                owner.fragment.calendarText1.setText(owner.fragment.j().getString(R.string.verifying_count, owner.fragment.calendarManager.finishedCount, owner.fragment.formatSize(owner.fragment.calendarManager.finishedTotal)));
                break;
            case 4:
                owner.fragment.smsText1.setText(owner.fragment.j().getString(R.string.verifying_count, owner.fragment.smsManager.finishedCount, owner.fragment.formatSize(owner.fragment.smsManager.finishedTotal)));
                break;
            case 5:
                owner.fragment.videosText1.setText(owner.fragment.j().getString(R.string.verifying_count, owner.fragment.videoManager.finishedCount, owner.fragment.formatSize(owner.fragment.videoManager.finishedTotal)));
                break;
            default:
        }
    }
}
