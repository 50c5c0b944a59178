/*
 * Rebuilds the grid of the fragment behind the cloud-fetch listener, then hides the loader; it
 * touches views, so it belongs on the UI thread.
 */
package mobi.ixtevan.nu.fragments;

import android.util.Log;

class CloudFetchRefreshRunnable implements Runnable {

    final ImageDownloadEndCloudFetchListener owner;

    CloudFetchRefreshRunnable(ImageDownloadEndCloudFetchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Log.v("wren", "called from here");
        owner.owner.refreshList();
        owner.owner.getBaseActivity().hideLoader();
    }

}
