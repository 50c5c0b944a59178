package mobi.ixtevan.nu.managers.sync;

import org.apache.http.client.methods.HttpPut;

import mobi.ixtevan.nu.util.BytesListener;

/**
 * Relays bytes written to the job callback. Once the job is deactivated, it aborts the PUT and
 * reports onCancelled instead.
 */
class UploadProgressListener2 implements BytesListener {
	final ImageUploadTask uploader;
	private final HttpPut request;
	   
	UploadProgressListener2(ImageUploadTask uploader, HttpPut request) {
		this.uploader = uploader;
		this.request = request;
	}

	@Override
	public void onBytesWritten(long bytesWritten) {
		if (uploader.job.active) {
			uploader.job.callback.onProgress(uploader.job, bytesWritten);
		} else {
			request.abort();
			uploader.job.callback.onCancelled(uploader.job);
		}
	}
}
