/*
 * Sets the video row's text from the video manager. The first line gets the pending count and
 * formatted size, the second the cloud count and formatted size, and the third is cleared.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;

class VideoSyncUiUpdater implements Runnable {
	final VideoSyncTask outer;

	VideoSyncUiUpdater(VideoSyncTask outer) {
		this.outer = outer;

	}

	@Override
	public void run() {
		outer.outer.videosText1.setText(outer.outer
				.getResources()
				.getString(
						R.string.smart_download_new,
						outer.outer.videoSyncManager.pendingCount,
						outer.outer.formatSize(outer.outer.videoSyncManager.pendingSize)));

		outer.outer.videosText2.setText(outer.outer
				.getResources()
				.getString(
						R.string.smart_download_total,
						outer.outer.videoSyncManager.cloudCount,
						outer.outer.formatSize(outer.outer.videoSyncManager.cloudSize)));

		outer.outer.videosText3.setText("");
	}

}
