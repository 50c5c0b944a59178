package mobi.ixtevan.nu.fragments;

class ListInvalidateTask implements Runnable {
    final ShareEndListener5 listener;

    ListInvalidateTask(ShareEndListener5 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Runs on the UI thread; invalidates the adapter's data so the grid redraws.
        listener.fragment.adapter.notifyDataSetInvalidated();
    }
}
