/*
 * A dialog click handler: the clicked item index i is passed as the sort order to the fragment
 * adapter's sort.
 */
package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;

/**
 * Sorts the grid by the chosen order, then refreshes so the change shows.
 */
class ImageSyncSortListener implements DialogInterface.OnClickListener {
    final ImageSyncFragment outer;

    ImageSyncSortListener(ImageSyncFragment imageSyncFragment) {
        this.outer = imageSyncFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // i is used as given; how it maps to an order is decided inside adapter.sort.
        this.outer.adapter.sort(i);
        this.outer.adapter.notifyDataSetChanged();
    }
}
