/*
 * Finishes a stop that a sync click listener began, for one of five content rows picked by type (1
 * images, 2 contacts, 3 calendar, 4 SMS, 5 video). It works only while that row's button still
 * carries tag 3, the value the listener sets when a stop starts. It then clears the row layout's
 * background, gives the button the down drawable with no text, and sets its tag to -1. Running it
 * again, or for a button not in tag 3, changes nothing.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;

class ButtonResetRunnable implements Runnable {
	final SmartDownloadFragment outer;
	/**
	 * Selects the row to reset; any value outside 1 to 5 falls through the switch and does
	 * nothing.
	 */
	private final int type;

	ButtonResetRunnable(SmartDownloadFragment outer, int type) {
		this.outer = outer;
		this.type = type;
	}

	@Override
	public void run() {
		// this is for the stopping button case
		switch (type) {
		case 1:
			if ((Integer) outer.imageSyncButton.getTag() == 3) {
				outer.smartPhotoSyncingLayout.setBackgroundDrawable(null);

				// Tag -1 ends the transition, so the click listener accepts taps on this button
				// again.
				outer.imageSyncButton.setTag(-1);
				outer.imageSyncButton.setBackgroundResource(R.drawable.down);
				outer.imageSyncButton.setText("");

			}

			break;
		case 2:
			if ((Integer) outer.contactsSyncButton.getTag() == 3) {
				outer.smartContactsSyncingLayout.setBackgroundDrawable(null);

				outer.contactsSyncButton.setTag(-1);
				outer.contactsSyncButton.setBackgroundResource(R.drawable.down);
				outer.contactsSyncButton.setText("");

			}

			break;
		case 3:
			if ((Integer) outer.calendarSyncButton.getTag() == 3) {
				outer.smartCalendarSyncingLayout.setBackgroundDrawable(null);

				outer.calendarSyncButton.setTag(-1);
				outer.calendarSyncButton.setBackgroundResource(R.drawable.down);
				outer.calendarSyncButton.setText("");

			}

			break;
		case 4:
			if ((Integer) outer.smsSyncButton.getTag() == 3) {
				outer.smartSmsSyncingLayout.setBackgroundDrawable(null);

				outer.smsSyncButton.setTag(-1);
				outer.smsSyncButton.setBackgroundResource(R.drawable.down);
				outer.smsSyncButton.setText("");

			}

			break;
		case 5:
			if ((Integer) outer.videoSyncButton.getTag() == 3) {
				outer.smartVideoSyncingLayout.setBackgroundDrawable(null);

				outer.videoSyncButton.setTag(-1);
				outer.videoSyncButton.setBackgroundResource(R.drawable.down);
				outer.videoSyncButton.setText("");

			}

			break;
		}
	}
}
