/*
 * Writes the contacts row's text from the contacts manager. The first line gets the pending count
 * with its formatted size, the second the cloud count with its formatted size, and the third is
 * cleared.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;

class ContactSyncUiUpdater implements Runnable {
	final ContactSyncTask outer;

	ContactSyncUiUpdater(ContactSyncTask outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.outer.contactsText1.setText(outer.outer
				.getResources()
				.getString(
						R.string.smart_download_new,
						outer.outer.contactsSyncManager.pendingCount,
						outer.outer.formatSize(outer.outer.contactsSyncManager.pendingSize)));

		outer.outer.contactsText2.setText(outer.outer
				.getResources()
				.getString(
						R.string.smart_download_total,
						outer.outer.contactsSyncManager.cloudCount,
						outer.outer.formatSize(outer.outer.contactsSyncManager.cloudSize)));

		outer.outer.contactsText3.setText("");
	}

}
