/*
 * Applies one progress event to the fragment's views. While any sync is running, the event's
 * startTime is added to lastReportedBytes and updateUi refreshes the overall display. The event's
 * sequence number then picks one row (1 images, 2 contacts, 3 calendar, 4 SMS, 5 video). That
 * row's bar gets transferred bytes as a percentage of pending bytes, and its three lines show
 * running, finished and, when there are any, failed counts with formatted sizes.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.events.Message2;

class SyncEventUiUpdater implements Runnable {
	final SmartDownloadProgressListener outer;
	/**
	 * The event supplies both the byte increment and the row selector.
	 */
	private final Message2 event;

	SyncEventUiUpdater(SmartDownloadProgressListener outer, Message2 event) {
		this.outer = outer;
		this.event = event;
	}
	
	@Override
	public void run() {
		// Bytes are added only while syncingCount is above zero, so events arriving after all
		// syncs stop leave the overall total unchanged.
		if (outer.outer.syncingCount > 0) {
			outer.outer.lastReportedBytes += event.startTime;
			outer.outer.updateUi();
		}
		
		// Each case reads only its own manager's fields, so the row updated always matches the
		// sequence number.
		switch (event.sequence) {
		case 5:
			// The bar gets a percentage: transferredBytes 300 of pendingSize 1200 gives 25.
			int videoPercentage = (int) ((float) outer.outer.videoSyncManager.transferredBytes / outer.outer.videoSyncManager.pendingSize * 100f);
			outer.outer.videoUploadProgress.setProgress(videoPercentage);
			outer.outer.videosText1.setText(outer.outer
					.getResources()
					.getString(
							R.string.running_download_count,
							outer.outer.videoSyncManager.pendingCount,
							outer.outer.formatSize(outer.outer.videoSyncManager.pendingSize)));

			outer.outer.videosText2.setText(outer.outer
					.getResources()
					.getString(R.string.finished_download_count,
							outer.outer.videoSyncManager.completedDownloads,
							outer.outer.formatSize(outer.outer.videoSyncManager.completedDownloadBytes)));

			// The third row shows failures only when failedDownloads is above zero; otherwise it is
			// emptied.
			if (outer.outer.videoSyncManager.failedDownloads > 0) {
				outer.outer.videosText3.setText(outer.outer
						.getResources()
						.getString(R.string.failed_upload_count,
								outer.outer.videoSyncManager.failedDownloads,
								outer.outer.formatSize(outer.outer.videoSyncManager.failedDownloadBytes)));
			} else {
				outer.outer.videosText3.setText("");
			}

			break;

		case 1:
			// Same arithmetic as the video case, using the image manager's transferredBytes and
			// pendingSize, for the photo bar.
			int imagePercentage = (int) ((float) outer.outer.imageSyncManager.transferredBytes / outer.outer.imageSyncManager.pendingSize * 100f);
			outer.outer.photoUploadProgress.setProgress(imagePercentage);
			// Line one shows items still running and their pending size; line two shows completed
			// downloads and their bytes.
			outer.outer.imagesText1.setText(outer.outer
					.getResources()
					.getString(
							R.string.running_download_count,
							outer.outer.imageSyncManager.pendingCount,
							outer.outer.formatSize(outer.outer.imageSyncManager.pendingSize)));

			outer.outer.imagesText2.setText(outer.outer
					.getResources()
					.getString(R.string.finished_download_count,
							outer.outer.imageSyncManager.completedDownloads,
							outer.outer.formatSize(outer.outer.imageSyncManager.completedDownloadBytes)));

			// As with video, the failure line is filled only when the image manager reports at
			// least one failure.
			if (outer.outer.imageSyncManager.failedDownloads > 0) {
				outer.outer.imagesText3.setText(outer.outer
						.getResources()
						.getString(R.string.failed_upload_count,
								outer.outer.imageSyncManager.failedDownloads,
								outer.outer.formatSize(outer.outer.imageSyncManager.failedDownloadBytes)));
			} else {
				outer.outer.imagesText3.setText("");
			}

			break;
		case 2:
			// Contacts, calendar and SMS bars get the same percentage too, set below.
			outer.outer.contactsText1.setText(outer.outer
					.getResources()
					.getString(
							R.string.running_download_count,
							outer.outer.contactsSyncManager.pendingCount,
							outer.outer.formatSize(outer.outer.contactsSyncManager.pendingSize)));

			outer.outer.contactsText2.setText(outer.outer
					.getResources()
					.getString(R.string.finished_download_count,
							outer.outer.contactsSyncManager.completedDownloads,
							outer.outer.formatSize(outer.outer.contactsSyncManager.completedDownloadBytes)));

			// The contacts failure line follows the same rule: text when failedDownloads is above
			// zero, blank otherwise.
			if (outer.outer.contactsSyncManager.failedDownloads > 0) {
				outer.outer.contactsText3.setText(outer.outer
						.getResources()
						.getString(R.string.failed_upload_count,
								outer.outer.contactsSyncManager.failedDownloads,
								outer.outer.formatSize(outer.outer.contactsSyncManager.failedDownloadBytes)));
			} else {
				outer.outer.contactsText3.setText("");
			}

			// Here the bar is set after the text lines, while images and video set it first; each
			// step writes a different view, so the order does not change what is shown.
			int contactsPercentage = (int) ((float) outer.outer.contactsSyncManager.transferredBytes / outer.outer.contactsSyncManager.pendingSize * 100f);
			outer.outer.contactsUploadProgress.setProgress(contactsPercentage);

			break;
		case 3:
			// The calendar row uses the calendar manager's counts and sizes in the same three-line
			// layout.
			outer.outer.calendarText1.setText(outer.outer
					.getResources()
					.getString(
							R.string.running_download_count,
							outer.outer.calendarSyncManager.pendingCount,
							outer.outer.formatSize(outer.outer.calendarSyncManager.pendingSize)));

			outer.outer.calendarText2.setText(outer.outer
					.getResources()
					.getString(R.string.finished_download_count,
							outer.outer.calendarSyncManager.completedDownloads,
							outer.outer.formatSize(outer.outer.calendarSyncManager.completedDownloadBytes)));

			if (outer.outer.calendarSyncManager.failedDownloads > 0) {
				outer.outer.calendarText3.setText(outer.outer
						.getResources()
						.getString(R.string.failed_upload_count,
								outer.outer.calendarSyncManager.failedDownloads,
								outer.outer.formatSize(outer.outer.calendarSyncManager.failedDownloadBytes)));
			} else {
				outer.outer.calendarText3.setText("");
			}

			// Example: 0 transferred of 4096 pending gives 0, so the calendar bar starts empty.
			int calendarPercentage = (int) ((float) outer.outer.calendarSyncManager.transferredBytes / outer.outer.calendarSyncManager.pendingSize * 100f);
			outer.outer.calendarUploadProgress.setProgress(calendarPercentage);

			break;
		case 4:
			// The SMS row repeats the layout from the SMS manager's fields.
			outer.outer.smsText1.setText(outer.outer
					.getResources()
					.getString(
							R.string.running_download_count,
							outer.outer.smsSyncManager.pendingCount,
							outer.outer.formatSize(outer.outer.smsSyncManager.pendingSize)));

			outer.outer.smsText2.setText(outer.outer
					.getResources()
					.getString(R.string.finished_download_count,
							outer.outer.smsSyncManager.completedDownloads,
							outer.outer.formatSize(outer.outer.smsSyncManager.completedDownloadBytes)));

			// The failure count and formatted failed bytes appear only when there is at least one
			// SMS failure.
			if (outer.outer.smsSyncManager.failedDownloads > 0) {
				outer.outer.smsText3.setText(outer.outer.getResources().getString(R.string.failed_upload_count,
						outer.outer.smsSyncManager.failedDownloads, outer.outer.formatSize(outer.outer.smsSyncManager.failedDownloadBytes)));
			} else {
				outer.outer.smsText3.setText("");
			}

			// Example: 600 of 2400 pending bytes gives 25 on the SMS bar.
			int smsPercentage = (int) ((float) outer.outer.smsSyncManager.transferredBytes / outer.outer.smsSyncManager.pendingSize * 100f);
			outer.outer.smsUploadProgress.setProgress(smsPercentage);

			break;

		// Sequence values outside 1 to 5 update no row, though the byte total above may already
		// have changed.
		default:
			break;
		}
	}
}
