/*
 * Redraws the grid and hides the delete bar of the fragment behind the share-end listener; it
 * touches views, so it belongs on the UI thread.
 */
package mobi.ixtevan.nu.fragments;

import android.view.View;

class DownloadEndRunnable implements Runnable {


    final ImageDownloadEndShareListener owner;

    DownloadEndRunnable(ImageDownloadEndShareListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.adapter.notifyDataSetInvalidated();
        owner.owner.deleteLayout.setVisibility(View.GONE);
    }
}
