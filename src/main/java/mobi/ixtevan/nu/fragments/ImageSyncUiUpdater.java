/*
 * Sets the image row's three text lines from the image manager. These are the pending count and
 * size, then the cloud count and size, both sizes passed through formatSize, and finally an empty
 * third line.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;

class ImageSyncUiUpdater implements Runnable {
	final ImageSyncTask outer;

	ImageSyncUiUpdater(ImageSyncTask outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.outer.imagesText1.setText(outer.outer
				.getResources()
				.getString(
						R.string.smart_download_new,
						outer.outer.imageSyncManager.pendingCount,
						outer.outer.formatSize(outer.outer.imageSyncManager.pendingSize)));

		outer.outer.imagesText2.setText(outer.outer
				.getResources()
				.getString(
						R.string.smart_download_total,
						outer.outer.imageSyncManager.cloudCount,
						outer.outer.formatSize(outer.outer.imageSyncManager.cloudSize)));

		outer.outer.imagesText3.setText("");
	}

}
