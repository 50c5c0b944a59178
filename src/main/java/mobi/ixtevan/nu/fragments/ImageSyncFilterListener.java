/*
 * A dialog click handler that passes the chosen item index to the fragment's adapter as a filter,
 * then updates the empty-state view to match the filtered count.
 */
package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;
import android.view.View;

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
        // Notifies after filtering, so observers see the filtered rows.
        this.outer.adapter.notifyDataSetChanged();
        // The empty layout shows only at zero rows.
        if (this.outer.adapter.getCount() == 0) {
            this.outer.findView(R.id.layout_empty).setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the empty layout takes no space while rows exist.
            this.outer.findView(R.id.layout_empty).setVisibility(View.GONE);
        }
    }
}
