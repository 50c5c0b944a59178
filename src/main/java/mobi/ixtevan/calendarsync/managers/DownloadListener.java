/*
 * Receives transfer-service events for a SyncTaskManager's downloads and keeps its counters.
 * Per-task callbacks add to running item and byte totals, and progress callbacks add to
 * progressSoFar, completeSoFar or transferredBytes, each followed by a dispatch. When the queue
 * finishes, the totals are rebuilt from the jobs the binder hands back, finished items are applied
 * and the download service is unbound. Queue start and stop map to the prepare and verify events.
 */
package mobi.ixtevan.calendarsync.managers;

import android.util.SparseArray;

import mobi.ixtevan.nu.managers.sync.TransferJob;

class DownloadListener implements TaskCallback {
    final SyncTaskManager finishSync;
    DownloadListener(SyncTaskManager finishSync) {
        this.finishSync = finishSync;
    }

    @Override
    public void onTaskCompleted(TransferJob task) {
        finishSync.finishedCount++;
        finishSync.completedDownloads += task.getItemCount();
        // Bytes are summed over every item of the job; a job of three items of 100, 200 and 50
        // bytes adds 3 to completedDownloads and 350 to completedDownloadBytes.
        for (int i = 0; i < task.getItemCount(); i++) {
            finishSync.completedDownloadBytes += task.getItemAt(i).getSize();
        }
        finishSync.dispatchProgressChangedDownload(0);
    }

    @Override
    public void onTaskError(TransferJob task) {
        // A failure adds items and bytes only; finishedCount is not raised.
        finishSync.failedDownloads += task.getItemCount();
        for (int i = 0; i < task.getItemCount(); i++) {
            finishSync.failedDownloadBytes += task.getItemAt(i).getSize();
        }
        finishSync.dispatchProgressChangedDownload(0);
    }

    @Override
    public void onProgress(int amount) {
        finishSync.progressSoFar += amount;
        // dispatchSavedProgress gets 1 for progress amounts and 0 for saved-item counts.
        finishSync.dispatchSavedProgress(1);
    }

    @Override
    public void onProgressLong(long amount) {
        finishSync.transferredBytes += amount;
        finishSync.dispatchProgressChangedDownload(amount);
    }

    @Override
    public void onItemsSaved(int count) {
        finishSync.completeSoFar += count;
        finishSync.dispatchSavedProgress(0);
    }

    @Override
    public void onTotalSize(long maxValue) {
    }

    @Override
    public void onQueueFinished() {
        // The take calls return the binder's lists for this manager's type, and the totals below
        // are rebuilt from them.
        SparseArray<TransferJob> errors = finishSync.downloadBinder.takeErrors(finishSync.taskManagerType);
        SparseArray<TransferJob> cancelled = finishSync.downloadBinder.takeCancelled(finishSync.taskManagerType);
        SparseArray<TransferJob> completed = finishSync.downloadBinder.takeCompleted(finishSync.taskManagerType);
        // The running totals are reset before the loops, so the final figures come only from the
        // taken lists and not from the per-task callbacks.
        finishSync.failedDownloads = 0;
        finishSync.completedDownloads = 0;
        finishSync.cancelledDownloads = 0;

        finishSync.failedDownloadBytes = 0;
        finishSync.completedDownloadBytes = 0;
        finishSync.cancelledDownloadBytes = 0;
        for (int i = 0; i < errors.size(); i++) {
            finishSync.failedDownloads += errors.valueAt(i).getItemCount();
            for (int j = 0; j < errors.valueAt(i).getItemCount(); j++)
                finishSync.failedDownloadBytes += errors.valueAt(i).getItemAt(j).getSize();
        }
        for (int i = 0; i < completed.size(); i++) {
            finishSync.completedDownloads += completed.valueAt(i).getItemCount();
            for (int j = 0; j < completed.valueAt(i).getItemCount(); j++)
                finishSync.completedDownloadBytes += completed.valueAt(i).getItemAt(j).getSize();
        }

        for (int i = 0; i < cancelled.size(); i++) {
            finishSync.cancelledDownloads += cancelled.valueAt(i).getItemCount();
            for (int j = 0; j < cancelled.valueAt(i).getItemCount(); j++)
                finishSync.cancelledDownloadBytes += cancelled.valueAt(i).getItemAt(j).getSize();
        }

        finishSync.logMessage("Finished tasks: " + completed.size() + " cancelled tasks: " + cancelled.size() + " failed tasks: " + errors.size());

        // Finished items are applied before the counts are recomputed and the end event is sent,
        // and the service is unbound last.
        finishSync.applyDownloadedItems(completed);
        finishSync.computeDownloadCounts();
        finishSync.dispatchEndDownload();
        finishSync.unbindDownloadService();
    }

    @Override
    public void onQueueStarted() {
        finishSync.dispatchPrepareDownload();
    }

    @Override
    public void onQueueStopped() {
        finishSync.dispatchVerifyDownload();
    }
}
