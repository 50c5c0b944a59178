/*
 * Receives transfer-service events for a SyncTaskManager's uploads. Finished and failed tasks add
 * their item counts and sizes to running totals, byte progress adds to transferredBytes, and the
 * total size is forwarded as the progress maximum. When the queue finishes, the totals are rebuilt
 * from the binder's taken lists and the uploaded items are applied. Counts are then recomputed,
 * the end of sync is dispatched and the upload service is unbound.
 */
package mobi.ixtevan.calendarsync.managers;

import android.util.SparseArray;

import mobi.ixtevan.nu.managers.sync.TransferJob;

class UploadListener implements TaskCallback {
    final SyncTaskManager finishSync;

    UploadListener(SyncTaskManager finishSync) {
        this.finishSync = finishSync;
    }

    @Override
    public void onTaskCompleted(TransferJob task) {
        // finishedCount counts jobs while completedUploads counts items, so a job of 4 items adds
        // 1 and 4.
        finishSync.finishedCount++;
        finishSync.completedUploads += task.getItemCount();
        for (int i = 0; i < task.getItemCount(); i++) {
            finishSync.completedUploadBytes += task.getItemAt(i).getSize();
        }
        finishSync.dispatchProgressChanged(0);
    }

    @Override
    public void onTaskError(TransferJob task) {
        finishSync.failedUploads += task.getItemCount();
        for (int i = 0; i < task.getItemCount(); i++) {
            finishSync.failedUploadBytes += task.getItemAt(i).getSize();
        }

        finishSync.dispatchProgressChanged(0);
    }

    @Override
    public void onProgress(int amount) {}

    @Override
    public void onProgressLong(long amount) {
        finishSync.transferredBytes += amount;
        finishSync.dispatchProgressChanged(amount);
    }

    @Override
    public void onItemsSaved(int count) {}

    @Override
    public void onTotalSize(long maxValue) {
        // The total size is forwarded as the new maximum of the progress display.
        finishSync.dispatchMaxChanged(maxValue);
    }

    @Override
    public void onQueueFinished() {
        SparseArray<TransferJob> errors = finishSync.uploadBinder.takeErrors(finishSync.taskManagerType);
        SparseArray<TransferJob> cancelled = finishSync.uploadBinder.takeCancelled(finishSync.taskManagerType);
        SparseArray<TransferJob> completed = finishSync.uploadBinder.takeCompleted(finishSync.taskManagerType);
        // The takes above and this zeroing replace the running totals with the binder's final
        // tallies; for example, one failed job of two items of 10 and 20 bytes leaves
        // failedUploads at 2 and failedUploadBytes at 30.
        finishSync.failedUploads = 0;
        finishSync.completedUploads = 0;
        finishSync.cancelledUploads = 0;

        finishSync.failedUploadBytes = 0;
        finishSync.completedUploadBytes = 0;
        finishSync.cancelledUploadBytes = 0;
        for (int i = 0; i < errors.size(); i++) {
            finishSync.failedUploads += errors.valueAt(i).getItemCount();
            for (int j = 0; j < errors.valueAt(i).getItemCount(); j++)
                finishSync.failedUploadBytes += errors.valueAt(i).getItemAt(j).getSize();
        }
        for (int i = 0; i < completed.size(); i++) {
            finishSync.completedUploads += completed.valueAt(i).getItemCount();
            for (int j = 0; j < completed.valueAt(i).getItemCount(); j++)
                finishSync.completedUploadBytes += completed.valueAt(i).getItemAt(j).getSize();
        }

        for (int i = 0; i < cancelled.size(); i++) {
            finishSync.cancelledUploads += cancelled.valueAt(i).getItemCount();
            for (int j = 0; j < cancelled.valueAt(i).getItemCount(); j++)
                finishSync.cancelledUploadBytes += cancelled.valueAt(i).getItemAt(j).getSize();
        }

        finishSync.logMessage("Finished tasks: " + completed.size() + " cancelled tasks: " + cancelled.size() + " failed tasks: " + errors.size());

        //finish uploading the items
        finishSync.applyUploadedItems(completed);
        // Counts are recomputed only after the uploaded items are applied, and the end event comes
        // before unbinding.
        finishSync.computeCounts();
        finishSync.dispatchEndSync();
        finishSync.unbindUploadService();
    }

    @Override
    public void onQueueStarted() {
        finishSync.dispatchPrepareUpload();
    }

    @Override
    public void onQueueStopped() {
        finishSync.dispatchVerifyUpload();
    }
}
