/*
 * Refreshes the contacts figures in two phases. The progress indicator and loading counter are
 * raised before the work, the contacts manager recounts or starts downloading in the background,
 * and ContactSyncUiUpdater redraws the text afterward.
 */
package mobi.ixtevan.nu.fragments;

import android.os.AsyncTask;

class ContactSyncTask extends AsyncTask<Void, Integer, Void> {
	final SmartDownloadFragment outer;

	ContactSyncTask(SmartDownloadFragment outer) {
		this.outer = outer;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// A finished manager is skipped entirely; an initialized fragment only recomputes counts,
		// an uninitialized one starts the download thread.
		if (outer.contactsSyncManager.finished == false) {
			if (outer.initialized == true)
				outer.contactsSyncManager.computeDownloadCounts();
			else
				outer.contactsSyncManager.startDownloadThread();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Without a host activity at the end, no UI is touched.
		if (outer.getHostActivity() != null) {
			outer.getHostActivity().hideProgress();

			outer.getHostActivity().runOnUiThread(new ContactSyncUiUpdater(this));
		}
	}

	@Override
	protected void onPreExecute() {
		outer.loadingCount++;
		outer.getHostActivity().showProgress();
	}

}
