package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;

import mobi.ixtevan.app.R;

/**
 * Filters the grid by the chosen option and shows the empty layout once no rows remain.
 */
class ImageSyncFilterListener implements DialogInterface.OnClickListener {
    final ImageSyncFragment outer;

    ImageSyncFilterListener(ImageSyncFragment imageSyncFragment) {
        this.outer = imageSyncFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.outer.adapter.applyFilter(i);
        this.outer.adapter.notifyDataSetChanged();
        // 0 is View.VISIBLE and 8 is View.GONE, so the empty layout shows only at zero rows.
        if (this.outer.adapter.getCount() == 0) {
            this.outer.findView(R.id.layout_empty).setVisibility(0);
        } else {
            this.outer.findView(R.id.layout_empty).setVisibility(8);
        }
    }
}
