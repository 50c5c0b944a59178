package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;

/**
 * Toggles the tapped row in the adapter, then refreshes so the change shows.
 */
class ItemChoiceListener implements DialogInterface.OnClickListener {
    final ImageSyncFragment outer;

    ItemChoiceListener(ImageSyncFragment imageSyncFragment) {
        this.outer = imageSyncFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.outer.adapter.toggleItem(i);
        this.outer.adapter.notifyDataSetChanged();
    }
}
