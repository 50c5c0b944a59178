/*
 * Receives upload progress from the multipart request that ImportRunnable builds and keeps that
 * runnable as task, but onProgress changes no state.
 */
package mobi.ixtevan.nu.managers.sync;

import mobi.ixtevan.nu.util.ProgressListener;

class ImportProgressListener implements ProgressListener {

	private final ImportRunnable task;

	ImportProgressListener(ImportRunnable importRunnable) {
		task = importRunnable;
	}
	
	@Override
	public void onProgress(long current, long total) {
	}
}
