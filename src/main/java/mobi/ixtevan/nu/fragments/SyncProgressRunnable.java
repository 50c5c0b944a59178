/*
 * Updates the smart-sync screen when one data type's upload starts, using the sequence and endTime
 * carried by the message. Shared steps run first for every sequence: the fragment's state and
 * pending-task count are updated, a running total grows, and the overall progress bar's maximum is
 * set from that total. Sequences 1 to 5 then pick photos, contacts, calendar, SMS or videos. For
 * that type the code hides its loader, resets its bar, writes a summary line and turns its button
 * into a Stop button. Any other sequence gets only the shared steps.
 */
package mobi.ixtevan.nu.fragments;

import android.view.View;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.events.Message2;

class SyncProgressRunnable implements Runnable {
	final SyncStartListener owner;
	private final Message2 event;

	SyncProgressRunnable(SyncStartListener owner, Message2 event) {
		this.owner = owner;
		this.event = event;
	}

	@Override
	public void run() {
		owner.fragment.setSyncState(event.sequence);
		// Counts one more started type, and the count carries over across events.
		owner.fragment.pendingTasks++;
		// lastUpdateTime accumulates each event's endTime, so the total bar spans every started
		// type; for example, endTime 40 and then 60 gives a maximum of 100.
		owner.fragment.lastUpdateTime = owner.fragment.lastUpdateTime
				+ event.endTime;

		// The long total is cast to int, so a sum above Integer.MAX_VALUE wraps to a different,
		// possibly negative, value.
		owner.fragment.totalUploadProgress
				.setMax((int) owner.fragment.lastUpdateTime);

		owner.fragment.refreshUi();
		switch (event.sequence) {
		case 1:
			owner.fragment.findViewById(R.id.loadersyncimages).setVisibility(
					View.GONE);
			// Photos use a fixed maximum of 100, unlike contacts, calendar and SMS, whose maximum
			// is this event's endTime.
			owner.fragment.photoUploadProgress.setMax(100);
			owner.fragment.photoUploadProgress.setProgress(0);
			// The summary puts the manager's selectedCount and its selectedSize, passed through
			// formatSize, into the type's string resource.
			owner.fragment.imagesText1
					.setText(owner.fragment.getHostResources().getString(
							R.string.smart_store_photos,
							owner.fragment.photoManager.selectedCount,
							owner.fragment.formatSize(owner.fragment.photoManager.selectedSize)));
			owner.fragment.imagesText2.setText("");
			owner.fragment.imagesText3.setText("");
			owner.fragment.syncImageButton.setSelected(true);
			// The tag -1 is set together with the pause background and the Stop label; cases 2 to
			// 5 repeat these steps for their own views.
			owner.fragment.syncImageButton.setTag(-1);
			owner.fragment.syncImageButton
					.setBackgroundResource(R.drawable.syncpausebutton);
			owner.fragment.syncImageButton.setText("Stop");
			break;
		case 2:
			owner.fragment.findViewById(R.id.loadersynccontacts)
					.setVisibility(View.GONE);
			// Contacts, calendar and SMS bars take this event's endTime as their maximum, cast to
			// int.
			owner.fragment.contactUploadProgress.setMax((int) event.endTime);
			owner.fragment.contactUploadProgress.setProgress(0);
			owner.fragment.contactsText1
					.setText(owner.fragment.getHostResources().getString(
							R.string.smart_store_contacts,
							owner.fragment.contactsManager.selectedCount,
							owner.fragment.formatSize(owner.fragment.contactsManager.selectedSize)));
			owner.fragment.contactsText2.setText("");
			owner.fragment.contactsText3.setText("");
			owner.fragment.syncContactsButton.setSelected(true);
			owner.fragment.syncContactsButton.setTag(-1);
			owner.fragment.syncContactsButton
					.setBackgroundResource(R.drawable.syncpausebutton);
			owner.fragment.syncContactsButton.setText("Stop");
			break;
		case 3:
			owner.fragment.findViewById(R.id.loadersynccalendar).setVisibility(
					View.GONE);
			owner.fragment.calendarUploadProgress.setMax((int) event.endTime);
			owner.fragment.calendarUploadProgress.setProgress(0);
			owner.fragment.calendarText1
					.setText(owner.fragment.getHostResources().getString(
							R.string.smart_store_events,
							owner.fragment.calendarManager.selectedCount,
							owner.fragment.formatSize(owner.fragment.calendarManager.selectedSize)));
			owner.fragment.calendarText2.setText("");
			owner.fragment.calendarText3.setText("");
			owner.fragment.syncCalendarButton.setSelected(true);
			owner.fragment.syncCalendarButton.setTag(-1);
			owner.fragment.syncCalendarButton
					.setBackgroundResource(R.drawable.syncpausebutton);
			owner.fragment.syncCalendarButton.setText("Stop");
			break;
		case 4:
			owner.fragment.findViewById(R.id.loadersyncsms).setVisibility(
					View.GONE);
			owner.fragment.smsUploadProgress.setMax((int) event.endTime);
			owner.fragment.smsUploadProgress.setProgress(0);
			owner.fragment.smsText1
					.setText(owner.fragment.getHostResources().getString(
							R.string.smart_store_sms,
							owner.fragment.smsManager.selectedCount,
							owner.fragment.formatSize(owner.fragment.smsManager.selectedSize)));
			owner.fragment.smsText2.setText("");
			owner.fragment.smsText3.setText("");
			owner.fragment.syncSmsButton.setSelected(true);
			owner.fragment.syncSmsButton.setTag(-1);
			owner.fragment.syncSmsButton
					.setBackgroundResource(R.drawable.syncpausebutton);
			owner.fragment.syncSmsButton.setText("Stop");
			break;
		case 5:
			owner.fragment.findViewById(R.id.loadersyncvideo).setVisibility(
					View.GONE);
			// Videos, like photos, use a fixed maximum of 100.
			owner.fragment.videoUploadProgress.setMax(100);
			owner.fragment.videoUploadProgress.setProgress(0);
			owner.fragment.videosText1
					.setText(owner.fragment.getHostResources().getString(
							R.string.smart_store_videos,
							owner.fragment.videoManager.selectedCount,
							owner.fragment.formatSize(owner.fragment.videoManager.selectedSize)));
			owner.fragment.videosText2.setText("");
			owner.fragment.videosText3.setText("");
			owner.fragment.syncVideoButton.setSelected(true);
			owner.fragment.syncVideoButton.setTag(-1);
			owner.fragment.syncVideoButton
					.setBackgroundResource(R.drawable.syncpausebutton);
			owner.fragment.syncVideoButton.setText("Stop");
			break;
		}
	}
}
