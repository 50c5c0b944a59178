package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.events.Message2;

/**
 * Applies one progress event to the fragment. event.sequence picks the row: 1 images, 2 contacts,
 * 3 calendar, 4 SMS, 5 videos, matching the type numbers in ButtonResetRunnable.
 */
class SyncEventUiUpdater implements Runnable {
	final SyncEventListener2 outer;
	private final Message2 event;

	SyncEventUiUpdater(SyncEventListener2 outer, Message2 event) {
		this.outer = outer;
		this.event = event;
	}
	
	@Override
	public void run() {
		// The event's startTime is added to the overall byte total, and only while at least one
		// sync is running.
		if (outer.outer.syncingCount > 0) {
			outer.outer.lastReportedBytes += event.startTime;
			outer.outer.updateUi();
		}
		
		switch (event.sequence) {
		case 5:
			// The bar gets a percentage: doneSize 300 of runningSize 1200 gives 25.
			int videoPercentage = (int) ((float) outer.outer.videoSyncManager.doneSize / outer.outer.videoSyncManager.runningSize * 100f);
			outer.outer.videoUploadProgress.setProgress(videoPercentage);
			outer.outer.videosText1.setText(outer.outer
					.j()
					.getString(
							R.string.running_download_count,
							outer.outer.videoSyncManager.runningCount,
							outer.outer.formatSize(outer.outer.videoSyncManager.runningSize)));

			outer.outer.videosText2.setText(outer.outer
					.j()
					.getString(R.string.finished_download_count,
							outer.outer.videoSyncManager.finishedCount,
							outer.outer.formatSize(outer.outer.videoSyncManager.finishedSize)));

			// The third row shows failures only when failedCount is above zero; otherwise it is
			// emptied.
			if (outer.outer.videoSyncManager.failedCount > 0) {
				outer.outer.videosText3.setText(outer.outer
						.j()
						.getString(R.string.failed_upload_count,
								outer.outer.videoSyncManager.failedCount,
								outer.outer.formatSize(outer.outer.videoSyncManager.failedSize)));
			} else {
				outer.outer.videosText3.setText("");
			}

			break;

		case 1:
			// Same percentage rule as the videos row: done size over running size, times 100.
			int imagePercentage = (int) ((float) outer.outer.imageSyncManager.doneSize / outer.outer.imageSyncManager.runningSize * 100f);
			outer.outer.photoUploadProgress.setProgress(imagePercentage);
			outer.outer.imagesText1.setText(outer.outer
					.j()
					.getString(
							R.string.running_download_count,
							outer.outer.imageSyncManager.runningCount,
							outer.outer.formatSize(outer.outer.imageSyncManager.runningSize)));

			outer.outer.imagesText2.setText(outer.outer
					.j()
					.getString(R.string.finished_download_count,
							outer.outer.imageSyncManager.finishedCount,
							outer.outer.formatSize(outer.outer.imageSyncManager.finishedSize)));

			if (outer.outer.imageSyncManager.failedCount > 0) {
				outer.outer.imagesText3.setText(outer.outer
						.j()
						.getString(R.string.failed_upload_count,
								outer.outer.imageSyncManager.failedCount,
								outer.outer.formatSize(outer.outer.imageSyncManager.failedSize)));
			} else {
				outer.outer.imagesText3.setText("");
			}

			break;
		case 2:
			// Contacts, calendar and SMS bars take doneSize itself, cast to int, not a percentage
			// as the images and videos bars do.
			outer.outer.contactsUploadProgress.setProgress((int) outer.outer.contactsSyncManager.doneSize);
			outer.outer.contactsText1.setText(outer.outer
					.j()
					.getString(
							R.string.running_download_count,
							outer.outer.contactsSyncManager.runningCount,
							outer.outer.formatSize(outer.outer.contactsSyncManager.runningSize)));

			outer.outer.contactsText2.setText(outer.outer
					.j()
					.getString(R.string.finished_download_count,
							outer.outer.contactsSyncManager.finishedCount,
							outer.outer.formatSize(outer.outer.contactsSyncManager.finishedSize)));

			// The third row shows failures only when there are any; otherwise it is emptied.
			if (outer.outer.contactsSyncManager.failedCount > 0) {
				outer.outer.contactsText3.setText(outer.outer
						.j()
						.getString(R.string.failed_upload_count,
								outer.outer.contactsSyncManager.failedCount,
								outer.outer.formatSize(outer.outer.contactsSyncManager.failedSize)));
			} else {
				outer.outer.contactsText3.setText("");
			}

			int contactsPercentage = (int) ((float) outer.outer.contactsSyncManager.doneSize / outer.outer.contactsSyncManager.runningSize * 100f);

			break;
		case 3:
			outer.outer.calendarUploadProgress.setProgress((int) outer.outer.calendarSyncManager.doneSize);
			outer.outer.calendarText1.setText(outer.outer
					.j()
					.getString(
							R.string.running_download_count,
							outer.outer.calendarSyncManager.runningCount,
							outer.outer.formatSize(outer.outer.calendarSyncManager.runningSize)));

			outer.outer.calendarText2.setText(outer.outer
					.j()
					.getString(R.string.finished_download_count,
							outer.outer.calendarSyncManager.finishedCount,
							outer.outer.formatSize(outer.outer.calendarSyncManager.finishedSize)));

			if (outer.outer.calendarSyncManager.failedCount > 0) {
				outer.outer.calendarText3.setText(outer.outer
						.j()
						.getString(R.string.failed_upload_count,
								outer.outer.calendarSyncManager.failedCount,
								outer.outer.formatSize(outer.outer.calendarSyncManager.failedSize)));
			} else {
				outer.outer.calendarText3.setText("");
			}

			int calendarPercentage = (int) ((float) outer.outer.calendarSyncManager.doneSize / outer.outer.calendarSyncManager.runningSize * 100f);

			break;
		case 4:
			outer.outer.smsUploadProgress.setProgress((int) outer.outer.smsSyncManager.doneSize);
			outer.outer.smsText1.setText(outer.outer
					.j()
					.getString(
							R.string.running_download_count,
							outer.outer.smsSyncManager.runningCount,
							outer.outer.formatSize(outer.outer.smsSyncManager.runningSize)));

			outer.outer.smsText2.setText(outer.outer
					.j()
					.getString(R.string.finished_download_count,
							outer.outer.smsSyncManager.finishedCount,
							outer.outer.formatSize(outer.outer.smsSyncManager.finishedSize)));

			if (outer.outer.smsSyncManager.failedCount > 0) {
				outer.outer.smsText3.setText(outer.outer.j().getString(R.string.failed_upload_count,
						outer.outer.smsSyncManager.failedCount, outer.outer.formatSize(outer.outer.smsSyncManager.failedSize)));
			} else {
				outer.outer.smsText3.setText("");
			}

			int smsPercentage = (int) ((float) outer.outer.smsSyncManager.doneSize / outer.outer.smsSyncManager.runningSize * 100f);

			break;

		// An unknown sequence changes no row; the overall total above has already been updated.
		default:
			break;
		}
	}
}
