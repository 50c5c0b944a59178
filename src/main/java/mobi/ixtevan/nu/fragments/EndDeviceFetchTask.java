/*
 * Fills ContactSyncFragment's list, then hides the spinner that setupViews showed while the device
 * was being scanned.
 */
package mobi.ixtevan.nu.fragments;

class EndDeviceFetchTask implements Runnable {
    final EndDeviceFetchListener owner;

    EndDeviceFetchTask(EndDeviceFetchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.populateList();
        this.owner.owner.getBaseActivity().hideLoading();
    }
}
