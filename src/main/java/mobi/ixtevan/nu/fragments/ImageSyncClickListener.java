/*
 * Toggles image downloading from its button. A selected button is deselected, tagged 3 and given a
 * visible loader while the image manager stops. An unselected button becomes a Stop button and
 * starts collection of pending download ids.
 */
package mobi.ixtevan.nu.fragments;

import android.view.View;
import android.widget.Button;

import mobi.ixtevan.app.R;

class ImageSyncClickListener implements View.OnClickListener {
	final SmartDownloadFragment outer;

	ImageSyncClickListener(SmartDownloadFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		Integer tag = (Integer) outer.imageSyncButton.getTag();

		// check if the states are in transition
		if (tag == 3) {
			return;
		}

		if (v.isSelected()) {
			v.setSelected(false);
			// Tag 3 marks a stop in progress; the early return above ignores taps until
			// ButtonResetRunnable resets it.
			v.setTag(3);
			outer.findView(R.id.loadersyncimages).setVisibility(View.VISIBLE);

			outer.imageSyncManager.stopDownload();
		} else {
			v.setSelected(true);
			((Button) v).setBackgroundResource(R.drawable.syncpausebutton);
			((Button) v).setText("Stop");

			outer.imageSyncManager.collectPendingDownloadIds();
		}
	}

}
