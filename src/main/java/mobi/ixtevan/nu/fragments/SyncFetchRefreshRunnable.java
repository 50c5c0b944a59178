/*
 * Refills the owning fragment's device grid, then hides the loader; it touches views, so it
 * belongs on the UI thread.
 */
package mobi.ixtevan.nu.fragments;

class SyncFetchRefreshRunnable implements Runnable {

    final ImageSyncEndDeviceFetchListener owner;

    SyncFetchRefreshRunnable(ImageSyncEndDeviceFetchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.refreshList();
        owner.owner.getBaseActivity().hideLoader();
    }

}
