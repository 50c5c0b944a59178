package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;
import android.view.View;

import mobi.ixtevan.app.R;

/**
 * Applies the tapped R.array.filtercloud index to the adapter. The empty view then follows the
 * adapter's filtered count rather than syncManager.itemsByServerId, so a filter with no matches shows
 * it.
 */
class FilterDialogListener implements DialogInterface.OnClickListener {

    final ImageDownloadFragment owner;

    FilterDialogListener(ImageDownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which will provide selected item index
        owner.adapter.applyFilter(which);
        owner.adapter.notifyDataSetChanged();
        if (owner.adapter.getCount() == 0) {
            owner.findView(R.id.layout_empty).setVisibility(View.VISIBLE);
        } else {
            owner.findView(R.id.layout_empty).setVisibility(View.GONE);
        }
    }

}
