package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.events.Message2;

/**
 * Shows the preparing line for one type from its running count and formatted totalCount. Only the
 * first text line changes; the other two keep their earlier text.
 */
class PreparingUpdater implements Runnable {

    final PreparingListener2 owner;
    private final Message2 event;

    PreparingUpdater(PreparingListener2 owner, Message2 event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        // Sequences outside 1 to 5 reach default and leave every view unchanged.
        switch (event.sequence) {
            case 1:
                owner.fragment.imagesText1.setText(owner.fragment.j().getString(R.string.preparing_count, owner.fragment.photoManager.runningCount, owner.fragment.formatSize(owner.fragment.photoManager.totalCount)));
                break;
            case 2:
                owner.fragment.contactsText1.setText(owner.fragment.j().getString(R.string.preparing_count, owner.fragment.contactsManager.runningCount, owner.fragment.formatSize(owner.fragment.contactsManager.totalCount)));
                break;
            case 3:
                owner.fragment.calendarText1.setText(owner.fragment.j().getString(R.string.preparing_count, owner.fragment.calendarManager.runningCount, owner.fragment.formatSize(owner.fragment.calendarManager.totalCount)));
                break;
            case 4:
                owner.fragment.smsText1.setText(owner.fragment.j().getString(R.string.preparing_count, owner.fragment.smsManager.runningCount, owner.fragment.formatSize(owner.fragment.smsManager.totalCount)));
                break;
            case 5:
                owner.fragment.videosText1.setText(owner.fragment.j().getString(R.string.preparing_count, owner.fragment.videoManager.runningCount, owner.fragment.formatSize(owner.fragment.videoManager.totalCount)));
                break;
            default:
        }
    }
}
