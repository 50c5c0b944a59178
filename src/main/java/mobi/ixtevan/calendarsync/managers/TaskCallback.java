/*
 * Lets TaskManagerService and TaskListener report, for one task manager type, queue start, stop
 * and finish, per-item progress and saves, total size, and each job's completion or failure.
 */
package mobi.ixtevan.calendarsync.managers;

import mobi.ixtevan.nu.managers.sync.TransferJob;

public interface TaskCallback {

	public abstract void onQueueFinished();

	public abstract void onProgress(int id);

	public abstract void onProgressLong(long id);

	public abstract void onTaskCompleted(TransferJob task);

	public abstract void onQueueStarted();

	public abstract void onQueueStopped();

	public abstract void onItemsSaved(int count);

	public abstract void onTotalSize(long size);

	public void onTaskError(TransferJob task);
}
