/*
 * A TransferJob whose one UploadRunnable, made at construction, is what createTask returns.
 */
package mobi.ixtevan.nu.managers.sync;

import android.content.Context;

public class UploadTask extends TransferJob {
	private Runnable runnable = new UploadRunnable(this);

	public UploadTask(Context context, int type) {
		super(context, type);
	}

	@Override
	public Runnable createTask() {
		return runnable;
	}
}
