/*
 * Forwards multipart upload progress to the task's callback. On any progress event after the task
 * is no longer active, it cancels the upload and reports onCancelled.
 */
package mobi.ixtevan.nu.managers.sync;

import mobi.ixtevan.nu.util.ProgressListener;
import mobi.ixtevan.nu.util.ProgressMultipartEntity;

class UploadProgressListener implements ProgressListener {

	final UploadRunnable task;

	private final ProgressMultipartEntity uploader;

	UploadProgressListener(UploadRunnable uploadRunnable, ProgressMultipartEntity progressMultipartEntity) {
		task = uploadRunnable;
		uploader = progressMultipartEntity;
	}

	@Override
	public void onProgress(long current, long total) {
		if (!task.owner.active) {
			uploader.cancel();
			task.owner.callback.onCancelled(task.owner);
		} else
			task.owner.callback.onProgress(task.owner, current);
	}
}
