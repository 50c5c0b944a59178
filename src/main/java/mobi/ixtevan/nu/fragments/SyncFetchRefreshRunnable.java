package mobi.ixtevan.nu.fragments;

class SyncFetchRefreshRunnable implements Runnable {

    final SyncFetchListener owner;

    SyncFetchRefreshRunnable(SyncFetchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // On the UI thread, rebuilds the grid, then hides the loader shown in b.
        owner.owner.refreshList();
        owner.owner.getBaseActivity().hideLoader();
    }

}
