/*
 * Returns one sync button from tag 3 to its idle look: no background on its row layout, tag -1,
 * the up drawable and no text. type picks the button: 1 images, 2 contacts, 3 calendar, 4 SMS, 5
 * video. This matches the numbering SyncStatusRunnable reads from state.sequence; any other type
 * does nothing. It changes views, so it belongs on the UI thread.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;

class ResetButtonStateRunnable implements Runnable {
	final SmartSyncFragment fragment;
	private final int type;

	ResetButtonStateRunnable(SmartSyncFragment fragment, int type) {
		this.fragment = fragment;
		this.type = type;
	}

	@Override
	public void run() {
		// A button whose tag is not 3 is left as is, so running this twice, or on an idle button,
		// changes nothing.
		switch (type) {
		case 1:
			if (((Integer) fragment.syncImageButton.getTag()).intValue() == 3) {
				fragment.photoSyncingLayout.setBackgroundDrawable(null);
				// Moving the tag off 3 lets the image toggle listener act on clicks again.
				fragment.syncImageButton.setTag(Integer.valueOf(-1));
				fragment.syncImageButton.setBackgroundResource(R.drawable.up);
				fragment.syncImageButton.setText("");
			}
			break;

		case 2:
			if (((Integer) fragment.syncContactsButton.getTag()).intValue() == 3) {
				fragment.contactsSyncingLayout.setBackgroundDrawable(null);
				fragment.syncContactsButton.setTag(Integer.valueOf(-1));
				fragment.syncContactsButton.setBackgroundResource(R.drawable.up);
				fragment.syncContactsButton.setText("");
			}
			break;

		case 3:
			if (((Integer) fragment.syncCalendarButton.getTag()).intValue() == 3) {
				fragment.calendarSyncingLayout.setBackgroundDrawable((null));
				fragment.syncCalendarButton.setTag(Integer.valueOf(-1));
				fragment.syncCalendarButton.setBackgroundResource(R.drawable.up);
				fragment.syncCalendarButton.setText("");
			}
			break;

		case 4:
			if (((Integer) fragment.syncSmsButton.getTag()).intValue() == 3) {
				fragment.smsSyncingLayout.setBackgroundDrawable(null);
				fragment.syncSmsButton.setTag(Integer.valueOf(-1));
				fragment.syncSmsButton.setBackgroundResource(R.drawable.up);
				fragment.syncSmsButton.setText("");
			}
			break;

		case 5:
			if (((Integer) fragment.syncVideoButton.getTag()).intValue() == 3) {
				fragment.videoSyncingLayout.setBackgroundDrawable(null);
				fragment.syncVideoButton.setTag(Integer.valueOf(-1));
				fragment.syncVideoButton.setBackgroundResource(R.drawable.up);
				fragment.syncVideoButton.setText("");
			}
			break;
		}
		
	}
}
