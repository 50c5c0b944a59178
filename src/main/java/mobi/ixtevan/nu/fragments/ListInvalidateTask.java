/*
 * Runnable that invalidates the video grid adapter, so the grid discards and rebuilds its rows
 * from the current data.
 */
package mobi.ixtevan.nu.fragments;

class ListInvalidateTask implements Runnable {
    final VideoSyncEndShareListener listener;

    ListInvalidateTask(VideoSyncEndShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.adapter.notifyDataSetInvalidated();
    }
}
