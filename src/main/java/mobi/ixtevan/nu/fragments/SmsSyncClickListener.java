/*
 * Toggles SMS downloading from its button. A tap on a selected button tags it 3, shows the SMS
 * loader and stops the SMS manager. A tap on an unselected button shows Stop and has the manager
 * collect pending download ids.
 */
package mobi.ixtevan.nu.fragments;

import android.view.View;
import android.widget.Button;

import mobi.ixtevan.app.R;

class SmsSyncClickListener implements View.OnClickListener {
	final SmartDownloadFragment outer;

	SmsSyncClickListener(SmartDownloadFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		Integer tag = (Integer) outer.smsSyncButton.getTag();

		// check if the states are in transition
		if (tag == 3) {
			return;
		}

		if (v.isSelected()) {
			v.setSelected(false);
			// Tag 3 holds the button in its stopping state until ButtonResetRunnable sets -1.
			v.setTag(3);
			outer.findView(R.id.loadersyncsms).setVisibility(View.VISIBLE);

			outer.smsSyncManager.stopDownload();
		} else {
			v.setSelected(true);
			((Button) v).setBackgroundResource(R.drawable.syncpausebutton);
			((Button) v).setText("Stop");

			outer.smsSyncManager.collectPendingDownloadIds();
		}

	}
}
