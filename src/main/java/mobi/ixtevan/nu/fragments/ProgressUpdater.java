/*
 * Moves the overall progress bar and percentage label to the bytes reported so far, and clears
 * both byte counters once no sync is running.
 */
package mobi.ixtevan.nu.fragments;

class ProgressUpdater implements Runnable {
	final SmartDownloadFragment outer;

	ProgressUpdater(SmartDownloadFragment outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.totalUploadProgress.setProgress((int) outer.lastReportedBytes);

		// Float division gives the share; e.g. 250 of 1000 bytes gives 25, shown as "25%".
		int totalPercentage = (int) ((float) outer.lastReportedBytes / outer.totalBytes * 100f);
		outer.progressText.setText(totalPercentage + "%");

		// Counters reset only when syncingCount is zero, so the next run starts from zero bytes.
		if (outer.syncingCount == 0) {
			outer.lastReportedBytes = 0;
			outer.totalBytes = 0;
		}
	}

}
