/*
 * Fills the calendar row's three text lines from the calendar manager. The first line shows the
 * pending item count and formatted pending size, the second the count and formatted size held in
 * the cloud, and the third is emptied.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;

class CalendarSyncUiUpdater implements Runnable {
	final CalendarSyncTask outer;

	CalendarSyncUiUpdater(CalendarSyncTask outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.outer.calendarText1.setText(outer.outer
				.getResources()
				.getString(
						R.string.smart_download_new,
						outer.outer.calendarSyncManager.pendingCount,
						outer.outer.formatSize(outer.outer.calendarSyncManager.pendingSize)));

		outer.outer.calendarText2.setText(outer.outer
				.getResources()
				.getString(
						R.string.smart_download_total,
						outer.outer.calendarSyncManager.cloudCount,
						outer.outer.formatSize(outer.outer.calendarSyncManager.cloudSize)));

		outer.outer.calendarText3.setText("");
	}

}
