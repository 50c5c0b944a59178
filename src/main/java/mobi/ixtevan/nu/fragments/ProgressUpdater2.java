/*
 * Copies the fragment's upload progress to its bar and percentage label. Once no tasks are
 * pending, it zeroes both counters so the next upload starts from 0.
 */
package mobi.ixtevan.nu.fragments;

class ProgressUpdater2 implements Runnable {
	final SmartSyncFragment fragment;

	ProgressUpdater2(SmartSyncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.totalUploadProgress.setProgress((int) fragment.lastTickTime);
		// For example, lastTickTime 30 against lastUpdateTime 120 gives 25%.
		int p = (int) ((float) fragment.lastTickTime / fragment.lastUpdateTime * 100);
		fragment.progressText.setText(new StringBuilder(String.valueOf(p))
				.append("%").toString());
		if (fragment.pendingTasks == 0) {
			fragment.lastTickTime = 0;
			fragment.lastUpdateTime = 0;
		}
	}
}
