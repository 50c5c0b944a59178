/*
 * Runs the sync engine's reconcile through SmsSyncManager: device messages are uploaded,
 * cloud-only ones downloaded, and matching copies linked by hash. Items are tracked in
 * `itemsByLocalId` with a synced flag and a server id, and `pendingCount` counts cloud items still
 * to download. `scan` and `upload` wrap the manager's steps and wait on `events`. Further tests
 * check that the task service cancels queued jobs when a type is stopped, and that the photo and
 * video listeners close the media-store cursors they open.
 */
package mobi.ixtevan.calendarsync.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import mobi.ixtevan.app.AppTest;
import mobi.ixtevan.nu.managers.sync.TransferJob;
import mobi.ixtevan.nu.model.MediaListResponse;
import mobi.ixtevan.nu.model3.MediaFile;
import mobi.ixtevan.nu.model3.SmsMessage;
import mobi.ixtevan.nu.model3.SyncItem;
import mobi.ixtevan.nu.util.CloudPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import standin.MediaProvider;

/**
 * The sync engine run through the application (Cloud3, from the manifest) and the SMS manager,
 * against the replacement server and the SMS provider stand-in.
 */
public class SyncEngineTest extends AppTest {
	SmsSyncManager sms;

	@Before
	public void setUp() throws Exception {
		signIn(4);
		listen(sms = (SmsSyncManager) SmsSyncManager.getInstance(app));
	}

	/** The device scan and the cloud fetch, each ending in exactly one reconcile. */
	void scan() throws InterruptedException {
		// Counting before and after, rather than testing for presence, catches an extra reconcile
		// and still works when one test scans twice.
		int before = Collections.frequency(events, "endCloudFetch");
		scan(sms);
		assertEquals(before + 2, Collections.frequency(events, "endCloudFetch"));
	}

	void upload() throws InterruptedException {
		// `collectSelectedIds` must run before `startUpload`; a false return means nothing
		// started, and the test fails here instead of waiting.
		sms.collectSelectedIds();
		assertTrue(sms.startUpload());
		waitFor(() -> events.contains("endSync"));
	}

	@Test
	public void smsOnTheDeviceAreUploadedAndListedWithTheirIds() throws Exception {
		addSms("555-0101", "Hello");
		addSms("555-0102", "See you at 8");
		scan();
		upload();
		MediaListResponse listed = onServer(4);
		assertEquals(2, listed.items.size());
		assertEquals(2, sms.itemsByLocalId.size());
		for (int i = 0; i < sms.itemsByLocalId.size(); i++) {
			SyncItem item = sms.itemsByLocalId.valueAt(i);
			assertEquals(1, item.getSynced());
			// Server items are keyed by server id, so each local item's server id must lead to an
			// entry carrying the same local id.
			assertEquals(item.getLocalId(), ((SyncItem) listed.items.get(item.getServerId())).getLocalId());
		}
	}

	@Test
	public void smsOnTheServerAreDownloadedAndWrittenToTheDevice() throws Exception {
		storeOnServer(4, "{\"address\":\"555-0199\",\"body\":\"From the cloud\",\"read\":\"1\",\"type\":\"1\"}");
		scan();
		// The one cloud message is absent from the device, so one download is pending;
		// `collectPendingDownloadIds` then starts it.
		assertEquals(1, sms.pendingCount);
		sms.collectPendingDownloadIds();
		waitFor(() -> events.contains("endDownload"));
		Cursor row = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals("From the cloud", row.getString(row.getColumnIndex("body")));
		// The saved item is found under the provider's new `_id`, so the download records it by
		// its local row id.
		SyncItem saved = sms.itemsByLocalId.get(row.getInt(row.getColumnIndex("_id")));
		row.close();
		assertEquals(1, saved.getSynced());
		assertEquals(onServer(4).items.keyAt(0), saved.getServerId());
	}

	@Test
	public void aCloudCopyWithTheSameHashIsLinkedInsteadOfDownloaded() throws Exception {
		addSms("555-0123", "Same text");
		scan();
		SmsMessage onDevice = (SmsMessage) sms.itemsByLocalId.valueAt(0);
		// Identical JSON gives the same hash, so the second scan links the device message to this
		// server copy instead of offering a download.
		storeOnServer(4, onDevice.getJson());
		scan();
		assertEquals(0, sms.pendingCount);
		assertEquals(1, onDevice.getSynced());
		assertEquals(onServer(4).items.keyAt(0), onDevice.getServerId());
	}

	@Test
	public void anSmsGoneFromTheDeviceIsOfferedForDownloadAgain() throws Exception {
		Uri uri = addSms("555-0144", "Soon gone");
		addSms("555-0145", "Kept here"); // the same size, so both share a size group and are told apart by hash
		scan();
		upload();
		app.getContentResolver().delete(uri, null, null);
		scan();
		// The deleted message drops out of the local items, and its server copy becomes the one
		// pending download.
		assertEquals(1, sms.itemsByLocalId.size());
		assertEquals(1, sms.pendingCount);
	}

	@Test
	public void aRefusedUploadLeavesTheSmsUnsynced() throws Exception {
		addSms("555-0155", "Not sent");
		scan();
		// With an unknown token the server refuses the upload; the item keeps synced 0 and server
		// id -1.
		CloudPrefs.setSessionToken(app, "expired");
		upload();
		assertEquals(1, sms.failedUploads);
		assertEquals(0, sms.itemsByLocalId.valueAt(0).getSynced());
		assertEquals(-1, sms.itemsByLocalId.valueAt(0).getServerId());
	}

	@Test
	public void aDeviceScanClosesTheCursorItReads() throws Exception {
		addSms("555-0166", "Read once");
		Cursor[] read = new Cursor[1];
		// The subclass captures the cursor the scan reads; a one-element array is used because the
		// anonymous class can only read effectively final locals.
		SmsSyncManager scanning = new SmsSyncManager(app) {
			@Override
			protected Cursor queryDeviceItems() {
				return read[0] = super.queryDeviceItems();
			}
		};
		// The scan task runs on the test thread, so the cursor is already finished with when the
		// assertions run.
		scanning.cursorScanTask.run();
		assertEquals(1, scanning.itemsByLocalId.size());
		assertTrue(read[0].isClosed());
	}

	@Test
	public void stoppingATypeCancelsEveryQueuedJobThatHasNotStarted() throws Exception {
		// Starting the service with `taskmanagertype` 1 and binding gives the binder on which
		// type-1 jobs are queued and a callback registered.
		TaskManagerService service = Robolectric.buildService(NuUploadManager.class).create().get();
		service.onStartCommand(new Intent().putExtra("taskmanagertype", 1), 0, 1);
		TaskManagerBinder binder = (TaskManagerBinder) service.onBind(null);
		binder.registerCallback(new UploadListener(ImageSyncManager.getInstance(app)), 1);
		// Every job blocks on this latch, so the first job stays running while `stopType` runs;
		// counting down afterwards lets it end.
		CountDownLatch release = new CountDownLatch(1);
		for (int i = 0; i < 4; i++) {
			binder.addTask(new TransferJob(app, 1) {
				@Override
				public Runnable createTask() {
					return () -> {
						try {
							release.await();
						} catch (InterruptedException e) {
							// Restores the interrupt flag the caught exception cleared.
							Thread.currentThread().interrupt();
						}
					};
				}
			}, 1);
		}
		binder.startType(1);
		binder.stopType(1);
		release.countDown();
		// the first job was running; the other three never start
		assertEquals(3, binder.takeCancelled(1).size());
	}

	/** The host's media store, keeping each cursor it answers a query with arguments. */
	public static class KeepingMediaProvider extends MediaProvider {
		/**
		 * Static because Robolectric creates the provider instance; only queries with selection
		 * arguments are kept, which excludes unfiltered scans, and the test clears the list before
		 * use.
		 */
		static final List<Cursor> answered = new ArrayList<Cursor>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			Cursor cursor = super.query(uri, projection, selection, args, sort);
			if (args != null) answered.add(cursor);
			return cursor;
		}
	}

	@Test
	public void aReceivedPhotoAndVideoAreLookedUpInTheMediaStoreAndTheCursorsClosed() throws Exception {
		KeepingMediaProvider.answered.clear();
		// Registering under `MediaStore.AUTHORITY` routes the resolver's media inserts and queries
		// to this provider.
		Robolectric.setupContentProvider(KeepingMediaProvider.class, MediaStore.AUTHORITY);
		File photo = new File(app.getExternalFilesDir(null), "got.jpg");
		File video = new File(app.getExternalFilesDir(null), "got.mp4");
		for (File file : new File[] { photo, video }) {
			// The 1200 written bytes match the SIZE stored for each file in the media store.
			Files.write(file.toPath(), new byte[1200]);
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, file.getPath());
			values.put(MediaStore.MediaColumns.SIZE, 1200);
			app.getContentResolver().insert(file == photo ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
					: MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		}
		ImageSyncManager images = (ImageSyncManager) ImageSyncManager.getInstance(app);
		VideoSyncManager videos = (VideoSyncManager) VideoSyncManager.getInstance(app);
		// Each listener counts down once, so a count of 0 right after the calls shows both
		// finished before returning.
		CountDownLatch scanned = new CountDownLatch(2);
		new MediaStoreImageListener(images, scanned).onFileScanned(photo.getPath(), new MediaFile());
		new VideoIndexCallback(videos, scanned).onFileScanned(video.getPath(), new MediaFile());
		assertEquals(0, scanned.getCount());
		assertEquals(photo.getPath(), ((MediaFile) images.itemsToUpdate.valueAt(0)).getPath());
		assertEquals(video.getPath(), ((MediaFile) videos.itemsToUpdate.valueAt(0)).getPath());
		// Exactly two lookups, one per file, and every cursor they answered with is closed.
		assertEquals(2, KeepingMediaProvider.answered.size());
		for (Cursor cursor : KeepingMediaProvider.answered) {
			assertTrue(cursor.isClosed());
		}
	}
}
