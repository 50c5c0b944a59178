/*
 * Writes a preparing line on the UI thread for one of five rows, chosen by the message's sequence,
 * with the count and size read from that row's manager when run() executes.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.events.Message2;

/**
 * Shows the preparing line for one type from its selected count and formatted selectedSize. Only the
 * first text line changes; the other two keep their earlier text.
 */
class PreparingUpdater implements Runnable {

    final PreparingListener2 owner;
    /**
     * Only its sequence field is read; all displayed numbers come from the managers.
     */
    private final Message2 event;

    PreparingUpdater(PreparingListener2 owner, Message2 event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        // Sequence values outside 1 to 5 fall to the empty default and change nothing.
        switch (event.sequence) {
            case 1:
                // preparing_count receives the count first and the formatSize text second, the
                // same order in every case.
                owner.fragment.imagesText1.setText(owner.fragment.getResources().getString(R.string.preparing_count, owner.fragment.photoManager.selectedCount, owner.fragment.formatSize(owner.fragment.photoManager.selectedSize)));
                break;
            case 2:
                owner.fragment.contactsText1.setText(owner.fragment.getResources().getString(R.string.preparing_count, owner.fragment.contactsManager.selectedCount, owner.fragment.formatSize(owner.fragment.contactsManager.selectedSize)));
                break;
            case 3:
                owner.fragment.calendarText1.setText(owner.fragment.getResources().getString(R.string.preparing_count, owner.fragment.calendarManager.selectedCount, owner.fragment.formatSize(owner.fragment.calendarManager.selectedSize)));
                break;
            case 4:
                owner.fragment.smsText1.setText(owner.fragment.getResources().getString(R.string.preparing_count, owner.fragment.smsManager.selectedCount, owner.fragment.formatSize(owner.fragment.smsManager.selectedSize)));
                break;
            case 5:
                owner.fragment.videosText1.setText(owner.fragment.getResources().getString(R.string.preparing_count, owner.fragment.videoManager.selectedCount, owner.fragment.formatSize(owner.fragment.videoManager.selectedSize)));
                break;
            default:
        }
    }
}
