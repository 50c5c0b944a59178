/*
 * Loads image download figures off the UI thread. onPreExecute counts the load and shows progress,
 * and doInBackground has the image manager recount or start downloading. onPostExecute hides
 * progress and redraws the image text through ImageSyncUiUpdater.
 */
package mobi.ixtevan.nu.fragments;

import android.os.AsyncTask;

class ImageSyncTask extends AsyncTask<Void, Integer, Void> {
	final SmartDownloadFragment outer;

	ImageSyncTask(SmartDownloadFragment outer) {
		this.outer = outer;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// A finished manager does no work; otherwise initialization decides between recounting and
		// starting the download thread.
		if (outer.imageSyncManager.finished == false) {
			if (outer.initialized == true) {
				outer.imageSyncManager.computeDownloadCounts();
			} else {
				outer.imageSyncManager.startDownloadThread();
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Guards against the fragment having lost its host before the task ends.
		if (outer.getHostActivity() != null) {
			outer.getHostActivity().hideProgress();

			outer.getHostActivity().runOnUiThread(new ImageSyncUiUpdater(this));
		}
	}

	@Override
	protected void onPreExecute() {
		outer.loadingCount++;
		outer.getHostActivity().showProgress();
	}
}
