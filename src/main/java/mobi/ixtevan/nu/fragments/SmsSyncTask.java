/*
 * Refreshes SMS download figures. The indicator and loading counter go up before the work, and the
 * SMS manager runs in the background. SmsSyncUiUpdater then redraws the SMS text after the host
 * hides progress.
 */
package mobi.ixtevan.nu.fragments;

import android.os.AsyncTask;

class SmsSyncTask extends AsyncTask<Void, Integer, Void> {
	final SmartDownloadFragment outer;

	SmsSyncTask(SmartDownloadFragment outer) {
		this.outer = outer;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// A finished manager does nothing; initialization chooses between recounting and starting
		// the download thread.
		if (outer.smsSyncManager.finished == false) {
			if (outer.initialized == true) {
				outer.smsSyncManager.computeDownloadCounts();
			} else {
				outer.smsSyncManager.startDownloadThread();
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// When no host remains, progress and text are left alone.
		if (outer.getHostActivity() != null) {
			outer.getHostActivity().hideProgress();

			outer.getHostActivity().runOnUiThread(new SmsSyncUiUpdater(this));
		}
	}

	@Override
	protected void onPreExecute() {
		outer.loadingCount++;
		outer.getHostActivity().showProgress();
	}
}
