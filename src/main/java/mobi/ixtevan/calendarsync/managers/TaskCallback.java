package mobi.ixtevan.calendarsync.managers;

import mobi.ixtevan.nu.managers.sync.TransferJob;

public interface TaskCallback {

	public abstract void onStart();

	public abstract void onProgress(int id);

	public abstract void onProgressLong(long id);

	public abstract void onTaskStarted(TransferJob task);

	public abstract void onStop();

	public abstract void onCancel();

	public abstract void onComplete(int id);

	public abstract void onCompleteLong(long id);

	public void onTaskError(TransferJob task);
}
