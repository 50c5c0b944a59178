/*
 * Writes the SMS row's text from the SMS manager. It shows the pending count and formatted size,
 * then the cloud count and formatted size, and leaves the third line blank.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;

class SmsSyncUiUpdater implements Runnable {
	final SmsSyncTask outer;

	SmsSyncUiUpdater(SmsSyncTask outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.outer.smsText1.setText(outer.outer
				.getResources()
				.getString(
						R.string.smart_download_new,
						outer.outer.smsSyncManager.pendingCount,
						outer.outer.formatSize(outer.outer.smsSyncManager.pendingSize)));

		outer.outer.smsText2.setText(outer.outer
				.getResources()
				.getString(
						R.string.smart_download_total,
						outer.outer.smsSyncManager.cloudCount,
						outer.outer.formatSize(outer.outer.smsSyncManager.cloudSize)));

		outer.outer.smsText3.setText("");
	}
}
