/*
 * Applies one media type's counts to the sync screen, chosen by state.sequence: 1 images, 2
 * contacts, 3 calendar, 4 SMS, 5 video; other values do nothing. Each case records the type with
 * setSyncState, shows the sync button and hides that type's loader. It then writes three lines
 * from the type's manager: selected, synced and unsynced counts, each with formatSize of the
 * matching size. When the selected count is 0, the button takes its done look and tag 3, which
 * makes its toggle listener ignore clicks until ResetButtonStateRunnable sets -1. It changes
 * views, so it must run on the UI thread.
 */
package mobi.ixtevan.nu.fragments;

import android.view.View;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.events.Message2;

class SyncStatusRunnable implements Runnable {
	/**
	 * Only holder's fragment field is read.
	 */
	final SmartSyncEndDeviceFetchListener holder;
	/**
	 * Only sequence is read from this message.
	 */
	private final Message2 state;

	SyncStatusRunnable(SmartSyncEndDeviceFetchListener holder, Message2 state) {
		this.holder = holder;
		this.state = state;
	}

	@Override
	public void run() {
		switch (state.sequence) {
		case 1:
			holder.fragment.setSyncState(1);
			holder.fragment.syncImageButton.setVisibility(View.VISIBLE);
			// Hiding the loader undoes the View.VISIBLE that the image toggle listener set when a
			// click started or stopped upload.
			holder.fragment.findViewById(R.id.loadersyncimages).setVisibility(View.GONE);
			// Each line takes a count and a size string; sizes go through formatSize, the same
			// formatter the capacity label uses.
			holder.fragment.imagesText1.setText(holder.fragment.getResources().getString(R.string.smart_store_photos, holder.fragment.photoManager.selectedCount, holder.fragment.formatSize(holder.fragment.photoManager.selectedSize)));
			holder.fragment.imagesText2.setText(holder.fragment.getResources().getString(R.string.smart_store_synced, holder.fragment.photoManager.syncedCount, holder.fragment.formatSize(holder.fragment.photoManager.syncedSize)));
			holder.fragment.imagesText3.setText(holder.fragment.getResources().getString(R.string.smart_store_unsynced, holder.fragment.photoManager.unsyncedCount, holder.fragment.formatSize(holder.fragment.photoManager.unsyncedSize)));
			// A selected count of 0 switches the row to its done look; any higher count leaves the
			// button's selection and tag as they were.
			if (holder.fragment.photoManager.selectedCount == 0) {
				holder.fragment.photoSyncingLayout.setBackgroundResource(R.drawable.donebar);
				// Deselecting would send a later click down the start branch of the toggle
				// listener, but tag 3 blocks clicks until ResetButtonStateRunnable restores -1.
				holder.fragment.syncImageButton.setSelected(false);
				holder.fragment.syncImageButton.setTag(Integer.valueOf(3));
				holder.fragment.syncImageButton.setBackgroundResource(R.drawable.done);
				holder.fragment.syncImageButton.setText("");
			}
			break;

		case 2:
			// Contacts goes through the same steps as images, reading contactsManager and the
			// three contacts text views.
			holder.fragment.setSyncState(2);
			holder.fragment.findViewById(R.id.loadersynccontacts).setVisibility(View.GONE);
			holder.fragment.syncContactsButton.setVisibility(View.VISIBLE);
			holder.fragment.contactsText1.setText(holder.fragment.getResources().getString(R.string.smart_store_contacts, holder.fragment.contactsManager.selectedCount, holder.fragment.formatSize(holder.fragment.contactsManager.selectedSize)));
			holder.fragment.contactsText2.setText(holder.fragment.getResources().getString(R.string.smart_store_synced, holder.fragment.contactsManager.syncedCount, holder.fragment.formatSize(holder.fragment.contactsManager.syncedSize)));
			holder.fragment.contactsText3.setText(holder.fragment.getResources().getString(R.string.smart_store_unsynced, holder.fragment.contactsManager.unsyncedCount, holder.fragment.formatSize(holder.fragment.contactsManager.unsyncedSize)));
			// Zero selected contacts gives the same done look and tag 3 as for images.
			if (holder.fragment.contactsManager.selectedCount == 0) {
				holder.fragment.contactsSyncingLayout.setBackgroundResource(R.drawable.donebar);
				holder.fragment.syncContactsButton.setSelected(false);
				holder.fragment.syncContactsButton.setTag(Integer.valueOf(3));
				holder.fragment.syncContactsButton.setBackgroundResource(R.drawable.done);
				holder.fragment.syncContactsButton.setText("");
			}
			break;

		case 3:
			// Calendar goes through the same steps, reading calendarManager and the three calendar
			// text views.
			holder.fragment.setSyncState(3);
			holder.fragment.syncCalendarButton.setVisibility(View.VISIBLE);
			holder.fragment.findViewById(R.id.loadersynccalendar).setVisibility(View.GONE);
			holder.fragment.calendarText1.setText(holder.fragment.getResources().getString(R.string.smart_store_events, holder.fragment.calendarManager.selectedCount, holder.fragment.formatSize(holder.fragment.calendarManager.selectedSize)));
			holder.fragment.calendarText2.setText(holder.fragment.getResources().getString(R.string.smart_store_synced, holder.fragment.calendarManager.syncedCount, holder.fragment.formatSize(holder.fragment.calendarManager.syncedSize)));
			holder.fragment.calendarText3.setText(holder.fragment.getResources().getString(R.string.smart_store_unsynced, holder.fragment.calendarManager.unsyncedCount, holder.fragment.formatSize(holder.fragment.calendarManager.unsyncedSize)));
			// Zero selected events gives the done look and tag 3.
			if (holder.fragment.calendarManager.selectedCount == 0) {
				holder.fragment.calendarSyncingLayout.setBackgroundResource(R.drawable.donebar);
				holder.fragment.syncCalendarButton.setSelected(false);
				holder.fragment.syncCalendarButton.setTag(Integer.valueOf(3));
				holder.fragment.syncCalendarButton.setBackgroundResource(R.drawable.done);
				holder.fragment.syncCalendarButton.setText("");
			}
			break;

		case 4:
			// SMS goes through the same steps, reading smsManager and the three SMS text views.
			holder.fragment.setSyncState(4);
			holder.fragment.syncSmsButton.setVisibility(View.VISIBLE);
			holder.fragment.findViewById(R.id.loadersyncsms).setVisibility(View.GONE);
			holder.fragment.smsText1.setText(holder.fragment.getResources().getString(R.string.smart_store_sms, holder.fragment.smsManager.selectedCount, holder.fragment.formatSize(holder.fragment.smsManager.selectedSize)));
			holder.fragment.smsText2.setText(holder.fragment.getResources().getString(R.string.smart_store_synced, holder.fragment.smsManager.syncedCount, holder.fragment.formatSize(holder.fragment.smsManager.syncedSize)));
			holder.fragment.smsText3.setText(holder.fragment.getResources().getString(R.string.smart_store_unsynced, holder.fragment.smsManager.unsyncedCount, holder.fragment.formatSize(holder.fragment.smsManager.unsyncedSize)));
			// Zero selected messages gives the done look and tag 3.
			if (holder.fragment.smsManager.selectedCount == 0) {
				holder.fragment.smsSyncingLayout.setBackgroundResource(R.drawable.donebar);
				holder.fragment.syncSmsButton.setSelected(false);
				holder.fragment.syncSmsButton.setTag(Integer.valueOf(3));
				holder.fragment.syncSmsButton.setBackgroundResource(R.drawable.done);
				holder.fragment.syncSmsButton.setText("");
			}
			break;

		case 5:
			// Video goes through the same steps, reading videoManager and the three video text
			// views.
			holder.fragment.setSyncState(5);
			holder.fragment.syncVideoButton.setVisibility(View.VISIBLE);
			holder.fragment.findViewById(R.id.loadersyncvideo).setVisibility(View.GONE);
			holder.fragment.videosText1.setText(holder.fragment.getResources().getString(R.string.smart_store_videos, holder.fragment.videoManager.selectedCount, holder.fragment.formatSize(holder.fragment.videoManager.selectedSize)));
			holder.fragment.videosText2.setText(holder.fragment.getResources().getString(R.string.smart_store_synced, holder.fragment.videoManager.syncedCount, holder.fragment.formatSize(holder.fragment.videoManager.syncedSize)));
			holder.fragment.videosText3.setText(holder.fragment.getResources().getString(R.string.smart_store_unsynced, holder.fragment.videoManager.unsyncedCount, holder.fragment.formatSize(holder.fragment.videoManager.unsyncedSize)));
			// Zero selected videos gives the done look and tag 3.
			if (holder.fragment.videoManager.selectedCount == 0) {
				holder.fragment.videoSyncingLayout.setBackgroundResource(R.drawable.donebar);
				holder.fragment.syncVideoButton.setSelected(false);
				holder.fragment.syncVideoButton.setTag(Integer.valueOf(3));
				holder.fragment.syncVideoButton.setBackgroundResource(R.drawable.done);
				holder.fragment.syncVideoButton.setText("");
			}
			break;
		}
	}
}
