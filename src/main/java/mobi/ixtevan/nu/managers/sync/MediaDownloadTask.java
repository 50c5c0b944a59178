/*
 * A TransferJob whose one MediaDownloadRunnable, made at construction, is returned by every
 * createTask call.
 */
package mobi.ixtevan.nu.managers.sync;

import android.content.Context;

public class MediaDownloadTask extends TransferJob {
	private Runnable runnable = new MediaDownloadRunnable(this);

	public MediaDownloadTask(Context context, int type) {
		super(context, type);
	}

	@Override
	public Runnable createTask() {
		return runnable;
	}
}
