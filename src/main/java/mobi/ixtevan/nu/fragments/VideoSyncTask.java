/*
 * Refreshes video download figures. The loading counter and progress indicator are raised first,
 * and the video manager recounts or starts its download thread in the background.
 * VideoSyncUiUpdater redraws the video text once the host hides progress.
 */
package mobi.ixtevan.nu.fragments;

import android.os.AsyncTask;

class VideoSyncTask extends AsyncTask<Void, Integer, Void> {
	final SmartDownloadFragment outer;

	VideoSyncTask(SmartDownloadFragment outer) {
		this.outer = outer;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Once the manager is finished no work is done; otherwise initialization decides between
		// the two calls.
		if (outer.videoSyncManager.finished == false) {
			if (outer.initialized == true) {
				outer.videoSyncManager.computeDownloadCounts();
			} else {
				outer.videoSyncManager.startDownloadThread();
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// If the host activity is gone at the end, nothing on screen changes.
		if (outer.getHostActivity() != null) {
			outer.getHostActivity().hideProgress();

			outer.getHostActivity().runOnUiThread(new VideoSyncUiUpdater(this));
		}
	}

	@Override
	protected void onPreExecute() {
		outer.loadingCount++;
		outer.getHostActivity().showProgress();
	}
}
