/*
 * A TransferJob whose work is a single ImageUploadTask, created once and returned by createTask.
 */
package mobi.ixtevan.nu.managers.sync;

import android.content.Context;

public class DeferredTask extends TransferJob {
	private Runnable runnable = new ImageUploadTask(this);

	public DeferredTask(Context context, int type) {
		super(context, type);
	}

	@Override
	public Runnable createTask() {
		return runnable;
	}
}
