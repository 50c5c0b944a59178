package mobi.ixtevan.nu.managers.sync;

import mobi.ixtevan.nu.util.ProgressListener;

class ExportProgressListener implements ProgressListener {

	private final ExportRunnable task;

	ExportProgressListener(ExportRunnable exportRunnable) {
		task = exportRunnable;
	}
	
	@Override
	public void onProgress(long current, long total) {
	}
}
