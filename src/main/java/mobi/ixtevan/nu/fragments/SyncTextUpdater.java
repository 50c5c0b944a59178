/*
 * Fills all three text lines of one row with that type's stored totals: selected count and size,
 * then synced, then unsynced, each size passed through formatSize. The row is chosen by
 * event.sequence, and every value is read from the row's manager when run() executes. Nothing
 * happens if the fragment's activity is gone or finishing.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.events.Message2;

class SyncTextUpdater implements Runnable {

    /**
     * Only owner.fragment is read from this SyncDataListener, for its views, managers, resources
     * and activity.
     */
    final SyncDataListener owner;
    /**
     * Only its sequence field is read; counts and sizes come from the managers.
     */
    private final Message2 event;

    SyncTextUpdater(SyncDataListener owner, Message2 event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        // Returns before any view or string lookup when getActivity() is null or finishing, so
        // an update that arrives after teardown changes nothing.
        if (owner.fragment.getActivity() == null || owner.fragment.getActivity().isFinishing()) {
            return;
        }
        // Sequence 1 to 5 selects photos, contacts, calendar, SMS or videos; any other value falls
        // to the empty default.
        switch (event.sequence) {
            case 1:
                // The first line's string differs per type (smart_store_photos,
                // smart_store_contacts, smart_store_events, smart_store_sms, smart_store_videos),
                // while lines two and three share smart_store_synced and smart_store_unsynced in
                // every case.
                owner.fragment.imagesText1.setText(owner.fragment.getResources().getString(R.string.smart_store_photos, owner.fragment.photoManager.selectedCount, owner.fragment.formatSize(owner.fragment.photoManager.selectedSize)));
                owner.fragment.imagesText2.setText(owner.fragment.getResources().getString(R.string.smart_store_synced, owner.fragment.photoManager.syncedCount, owner.fragment.formatSize(owner.fragment.photoManager.syncedSize)));
                // All three lines are set in every case, so none of the preparing, progress,
                // verifying or completion text stays in that row.
                owner.fragment.imagesText3.setText(owner.fragment.getResources().getString(R.string.smart_store_unsynced, owner.fragment.photoManager.unsyncedCount, owner.fragment.formatSize(owner.fragment.photoManager.unsyncedSize)));
                break;
            case 2:
                owner.fragment.contactsText1.setText(owner.fragment.getResources().getString(R.string.smart_store_contacts, owner.fragment.contactsManager.selectedCount, owner.fragment.formatSize(owner.fragment.contactsManager.selectedSize)));
                owner.fragment.contactsText2.setText(owner.fragment.getResources().getString(R.string.smart_store_synced, owner.fragment.contactsManager.syncedCount, owner.fragment.formatSize(owner.fragment.contactsManager.syncedSize)));
                owner.fragment.contactsText3.setText(owner.fragment.getResources().getString(R.string.smart_store_unsynced, owner.fragment.contactsManager.unsyncedCount, owner.fragment.formatSize(owner.fragment.contactsManager.unsyncedSize)));
                break;
            case 3:
                owner.fragment.calendarText1.setText(owner.fragment.getResources().getString(R.string.smart_store_events, owner.fragment.calendarManager.selectedCount, owner.fragment.formatSize(owner.fragment.calendarManager.selectedSize)));
                owner.fragment.calendarText2.setText(owner.fragment.getResources().getString(R.string.smart_store_synced, owner.fragment.calendarManager.syncedCount, owner.fragment.formatSize(owner.fragment.calendarManager.syncedSize)));
                owner.fragment.calendarText3.setText(owner.fragment.getResources().getString(R.string.smart_store_unsynced, owner.fragment.calendarManager.unsyncedCount, owner.fragment.formatSize(owner.fragment.calendarManager.unsyncedSize)));
                break;
            case 4:
                owner.fragment.smsText1.setText(owner.fragment.getResources().getString(R.string.smart_store_sms, owner.fragment.smsManager.selectedCount, owner.fragment.formatSize(owner.fragment.smsManager.selectedSize)));
                owner.fragment.smsText2.setText(owner.fragment.getResources().getString(R.string.smart_store_synced, owner.fragment.smsManager.syncedCount, owner.fragment.formatSize(owner.fragment.smsManager.syncedSize)));
                owner.fragment.smsText3.setText(owner.fragment.getResources().getString(R.string.smart_store_unsynced, owner.fragment.smsManager.unsyncedCount, owner.fragment.formatSize(owner.fragment.smsManager.unsyncedSize)));
                break;
            case 5:
                owner.fragment.videosText1.setText(owner.fragment.getResources().getString(R.string.smart_store_videos, owner.fragment.videoManager.selectedCount, owner.fragment.formatSize(owner.fragment.videoManager.selectedSize)));
                owner.fragment.videosText2.setText(owner.fragment.getResources().getString(R.string.smart_store_synced, owner.fragment.videoManager.syncedCount, owner.fragment.formatSize(owner.fragment.videoManager.syncedSize)));
                owner.fragment.videosText3.setText(owner.fragment.getResources().getString(R.string.smart_store_unsynced, owner.fragment.videoManager.unsyncedCount, owner.fragment.formatSize(owner.fragment.videoManager.unsyncedSize)));
                break;
            default:
        }
    }
}
