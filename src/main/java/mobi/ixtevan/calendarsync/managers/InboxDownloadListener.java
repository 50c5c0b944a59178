/*
 * Listener for a SyncTaskManager's inbox downloads. It handles only byte progress and the end of
 * the queue; byte progress goes to the share-progress event. When the queue finishes, the
 * completed jobs are taken from the inbox binder and a toast is shown if there are any. The items
 * are then applied to the device, the end event is dispatched and the inbox service is unbound.
 */
package mobi.ixtevan.calendarsync.managers;

import android.util.SparseArray;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.managers.sync.TransferJob;

class InboxDownloadListener implements TaskCallback {
    final SyncTaskManager manager;
    InboxDownloadListener(SyncTaskManager manager) { this.manager = manager; }

    @Override
    public void onQueueStopped() {
    }

    @Override
    public void onTaskCompleted(TransferJob task) {}
    @Override
    public void onTaskError(TransferJob task) {}
    @Override
    public void onProgress(int amount) {}
    @Override
    public void onProgressLong(long amount) { manager.dispatchShareProgressChanged(amount); }
    @Override
    public void onItemsSaved(int count) {}
    @Override
    public void onTotalSize(long maxValue) {}
    @Override
    public void onQueueStarted() {}


    @Override
    public void onQueueFinished() {
        SparseArray<TransferJob> completed = manager.inboxBinder.takeCompleted(manager.taskManagerType);

        if (completed.size() > 0)
            manager.showToast(R.string.inbox_done_download);

        manager.applyDeviceItems(completed);

        manager.dispatchEndShareDownload();
        manager.unbindInboxDownloadService();
    }
}
