/*
 * Sorts the download fragment's current adapter by the tapped R.array.sort index and redraws; the
 * adapter is read at tap time, since refreshList replaces it.
 */
package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;

class SortDialogListener implements DialogInterface.OnClickListener {


    final ImageDownloadFragment owner;

    SortDialogListener(ImageDownloadFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which will provide selected item index
        owner.adapter.sort(which);
        owner.adapter.notifyDataSetChanged();
    }
}
