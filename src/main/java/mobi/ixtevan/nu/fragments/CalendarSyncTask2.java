/*
 * Runs one calendar sync step on a background thread. UI-thread callbacks around it first raise
 * the fragment's runningTasks and show progress, then lower the count and hide progress.
 */
package mobi.ixtevan.nu.fragments;

import android.os.AsyncTask;

class CalendarSyncTask2 extends AsyncTask<Void, Void, Void> {
	final SmartSyncFragment fragment;

	CalendarSyncTask2(SmartSyncFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * If syncStarted is already set, only computeCounts runs; otherwise startSyncProcess runs
	 * before startDownloadThread.
	 */
	protected Void runSync(Void... params) {
		if (fragment.syncStarted) {
			fragment.calendarManager.computeCounts();
		} else {
			fragment.calendarManager.startSyncProcess();
			fragment.calendarManager.startDownloadThread();
		}
		return null;
	}

	protected void finishSync(Void result) {
		fragment.runningTasks--;
		if (fragment.getHostActivity() != null) {
			fragment.getHostActivity().hideProgress();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		return runSync(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishSync(result);
	}

	@Override
	protected void onPreExecute() {
		fragment.runningTasks++;
		fragment.getHostActivity().showProgress();
	}
}
