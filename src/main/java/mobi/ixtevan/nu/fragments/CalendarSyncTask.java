/*
 * Refreshes the calendar figures in the background. The loading counter and progress indicator are
 * raised on the UI thread first, and the calendar manager works off it. The calendar text rows are
 * then redrawn through CalendarSyncUiUpdater.
 */
package mobi.ixtevan.nu.fragments;

import android.os.AsyncTask;

class CalendarSyncTask extends AsyncTask<Void, Integer, Void> {
	final SmartDownloadFragment outer;

	CalendarSyncTask(SmartDownloadFragment outer) {
		this.outer = outer;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Nothing runs once the manager is finished; otherwise an initialized fragment only
		// recounts, while an uninitialized one starts the download thread.
		if (outer.calendarSyncManager.finished == false) {
			if (outer.initialized == true) {
				outer.calendarSyncManager.computeDownloadCounts();
			} else {
				outer.calendarSyncManager.startDownloadThread();
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// If the host activity is gone when the task ends, neither the indicator nor the text rows
		// are touched.
		if (outer.getHostActivity() != null) {
			outer.getHostActivity().hideProgress();

			outer.getHostActivity().runOnUiThread(new CalendarSyncUiUpdater(this));
		}
	}

	@Override
	protected void onPreExecute() {
		outer.loadingCount++;
		outer.getHostActivity().showProgress();
	}
}
