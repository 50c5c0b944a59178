/*
 * Exercises photo and video backup, restore, delete, filter and sort from the grid screens. Files
 * are written under DCIM in external storage and entered as rows in the media store. Their bytes
 * come from content(size), which always yields the same bytes for the same size, so a restored
 * file can be compared with a fresh call. The helpers share one order of steps: put files on the
 * phone or the server, scan with the manager, open the screen, select, act, and then wait for an
 * event the listen in setUp records. Type numbers 1 and 5 are the server lists these tests query
 * for ImageSyncManager and VideoSyncManager.
 */
package mobi.ixtevan.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.calendarsync.managers.SyncTaskManager;
import mobi.ixtevan.calendarsync.managers.VideoSyncManager;
import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.model.MediaListResponse;
import mobi.ixtevan.nu.model.RemoteContentResponse;
import mobi.ixtevan.nu.model3.ItemSummary;
import mobi.ixtevan.nu.model3.MediaFile;
import mobi.ixtevan.nu.model3.SyncItem;

import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The photo and video jobs from the screens a user opens, against the replacement server and the
 * media store stand-in holding small files the test makes.
 */
// Native graphics: the app's thumbnail reads (ImageDecoder on the media store's file descriptor) decode
// only there.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaScreensTest extends AppTest {

	@Before
	public void setUp() throws Exception {
		// signIn receives the same two type numbers, 1 and 5, that the photo and video tests read
		// back from the server.
		signIn(1, 5);
		// Events from both managers go into events, which backUp, restore and delete wait on.
		listen(ImageSyncManager.getInstance(app), VideoSyncManager.getInstance(app));
	}

	static byte[] content(int size) {
		byte[] bytes = new byte[size];
		// Seeding Random with the size makes the bytes depend only on the size. For example,
		// content(1800) is the same array on every call, which is what lets a restore be compared
		// with a new call and lets storeFile upload the same bytes.
		new Random(size).nextBytes(bytes);
		return bytes;
	}

	/** A file of the given size in the phone's camera folder, entered in the media store. */
	void addFile(Uri store, String name, int size) throws Exception {
		addFile(store, name, content(size));
	}

	void addFile(Uri store, String name, byte[] bytes) throws Exception {
		// The parent folder is created first because Files.write fails when DCIM does not exist
		// yet.
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes);
		ContentValues values = new ContentValues();
		// The row points to the file by _data and records the real byte count in _size, so the
		// store's size matches the file written.
		values.put("_data", file.getPath());
		values.put("_size", bytes.length);
		values.put("_display_name", name);
		values.put("date_added", 1700000000);
		values.put("date_modified", 1700000000);
		// The store URI passed in decides whether the file is entered as a photo or as a video.
		app.getContentResolver().insert(store, values);
	}

	/** Stores a file on the server as another phone would: upload addresses, then the PUT. */
	void storeFile(int type, String name, int size) throws Exception {
		// Asks for one upload slot for a file with localid -1 and the given name and size. The
		// title of the first returned item is used as the URL the bytes are sent to.
		RemoteContentResponse slots = (RemoteContentResponse) call(CloudApi.newMediaUploadUrls(app, type,
				"[{\"localid\":-1,\"filesize\":" + size + ",\"filename\":\"" + name + "\"}]"));
		HttpPut put = new HttpPut(((ItemSummary) slots.items.valueAt(0)).getTitle());
		put.setEntity(new ByteArrayEntity(content(size)));
		// The same content(size) bytes a local file of that size would hold are uploaded. The
		// response entity is consumed so the connection is released.
		EntityUtils.consume(new DefaultHttpClient().execute(put).getEntity());
	}

	/** Selects every file on a device screen and stores them; their sizes as the server lists them. */
	int[] backUp(SyncTaskManager manager, Class<? extends Activity> screen, int type) throws Exception {
		// The scan runs before the screen opens, so the grid has the files to select.
		scan(manager);
		Activity grid = open(screen);
		click(grid, R.id.textviewselectall);
		click(grid, R.id.txt_store);
		waitFor(() -> events.contains("endSync"));
		// The screen must close itself once the store round has ended.
		assertTrue(grid.isFinishing());
		MediaListResponse listed = onServer(type);
		// once closed, the screen's grid is no longer called when a transfer to another phone ends
		shown.pause().stop().destroy();
		// Reads the manager's private listeners map by reflection. No deviceEndSync key may remain
		// after the screen is destroyed. The raw Map cast is only there to call containsKey.
		assertFalse(((Map) ReflectionHelpers.getField(manager, "listeners")).containsKey("deviceEndSync"));
		// Sizes are copied out and sorted ascending, so callers compare against a fixed order
		// whatever order the server lists items in.
		int[] sizes = new int[listed.items.size()];
		for (int i = 0; i < sizes.length; i++) {
			sizes[i] = ((SyncItem) listed.items.valueAt(i)).getSize();
		}
		Arrays.sort(sizes);
		return sizes;
	}

	/** Selects the only file on a cloud screen and downloads it; its path on the phone. */
	File restore(SyncTaskManager manager, Class<? extends Activity> screen, String folder, String name)
			throws Exception {
		scan(manager);
		Activity grid = open(screen);
		click(grid, R.id.textviewselectall);
		click(grid, R.id.txt_download);
		waitFor(() -> events.contains("endDownload"));
		// Only builds the expected path nu/<folder>/<name> under external storage. The caller
		// checks that the file exists with the right bytes.
		return new File(Environment.getExternalStorageDirectory(), "nu/" + folder + "/" + name);
	}

	/** Selects the only file on a cloud screen and deletes it there. */
	void delete(SyncTaskManager manager, Class<? extends Activity> screen, int type) throws Exception {
		scan(manager);
		// endCloudFetch may already have been recorded by earlier steps, so the count is taken
		// first and the wait is for one more. That extra event marks the cloud list fetched again
		// after the delete.
		int before = Collections.frequency(events, "endCloudFetch");
		Activity grid = open(screen);
		click(grid, R.id.textviewselectall);
		click(grid, R.id.buttondelete);
		waitFor(() -> Collections.frequency(events, "endCloudFetch") > before);
	}

	boolean inStore(Uri store, File file) {
		// Looks the file up by its path in _data. moveToFirst is true only when at least one row
		// matches, and the cursor is closed before the result is returned.
		Cursor row = app.getContentResolver().query(store, null, "_data = ?",
				new String[] { file.getPath() }, null);
		boolean found = row.moveToFirst();
		row.close();
		return found;
	}

	@Test
	public void twoPhotosBackedUpAreOnTheServerWithTheirSizesAndThumbnails() throws Exception {
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		// A real 200×150 PNG is encoded, so a thumbnail can be read back for it below. The other
		// photo is random bytes named .jpg.
		Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
		addFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "beach.jpg", 1500);
		addFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "hills.png", photo.toByteArray());
		int[] sizes = backUp(ImageSyncManager.getInstance(app), ImageSyncActivity.class, 1);
		// Because the sizes are sorted, the PNG comes first, so this relies on the PNG encoding to
		// no more than 1500 bytes.
		assertArrayEquals(new int[] { photo.size(), 1500 }, sizes);
		MediaListResponse listed = onServer(1);
		BufferedImage thumb = null;
		for (int i = 0; i < listed.items.size(); i++) {
			MediaFile item = (MediaFile) listed.items.valueAt(i);
			if (item.getName().equals("hills.png")) {
				// The item's path is fetched as a URL and decoded by ImageIO. thumb stays null if
				// hills.png is not listed or if ImageIO finds no image in the data, and
				// assertNotNull catches both.
				thumb = ImageIO.read(new URL(item.getPath()));
			}
		}
		assertNotNull(thumb);
		assertTrue(thumb.getWidth() > 0 && thumb.getHeight() > 0);
	}

	/** Shows only what is not in the cloud, then a new file is found: the grid lists it too. */
	void filteredGridFollowsAScan(SyncTaskManager manager, Class<? extends Activity> screen, Uri store,
			String extension) throws Exception {
		addFile(store, "one" + extension, 1100);
		scan(manager);
		Activity shown = open(screen);
		// The third item of the filter dialog, index 2, is the filter this test relies on. With
		// nothing backed up yet, the one file shows.
		click(shown, R.id.textviewfilter);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		GridView grid = shown.findViewById(R.id.PhoneImageGrid);
		assertEquals(1, grid.getAdapter().getCount());
		addFile(store, "two" + extension, 1200);
		// A second scan after the filter is set must update the already filtered grid. Idling the
		// main looper lets the adapter change take effect before the count is read.
		scan(manager);
		ShadowLooper.idleMainLooper();
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void aFilteredPhotoGridListsANewPhoto() throws Exception {
		filteredGridFollowsAScan(ImageSyncManager.getInstance(app), ImageSyncActivity.class,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ".jpg");
	}

	@Test
	public void aFilteredVideoGridListsANewVideo() throws Exception {
		filteredGridFollowsAScan(VideoSyncManager.getInstance(app), VideoSyncActivity.class,
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ".mp4");
	}

	/** The grid sorted by size: the larger file first, though it was added last. */
	void sortedBySize(SyncTaskManager manager, Class<? extends Activity> screen) throws Exception {
		scan(manager);
		Activity shown = open(screen);
		click(shown, R.id.textviewsort);
		// The third item of the sort dialog orders by size. The 2000-byte file must come first,
		// although it was added after the 1000-byte one.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		GridView grid = shown.findViewById(R.id.PhoneImageGrid);
		assertEquals(2000, ((SyncItem) grid.getAdapter().getItem(0)).getSize());
		assertEquals(1000, ((SyncItem) grid.getAdapter().getItem(1)).getSize());
	}

	@Test
	public void photosAndVideosSortBySize() throws Exception {
		addFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "small.jpg", 1000);
		addFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "big.jpg", 2000);
		sortedBySize(ImageSyncManager.getInstance(app), ImageSyncActivity.class);
		addFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "small.mp4", 1000);
		addFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "big.mp4", 2000);
		sortedBySize(VideoSyncManager.getInstance(app), VideoSyncActivity.class);
		// The same names and sizes are put on the server, so the cloud download grid must sort
		// them in the same way.
		storeFile(1, "small.jpg", 1000);
		storeFile(1, "big.jpg", 2000);
		sortedBySize(ImageSyncManager.getInstance(app), ImageDownloadActivity.class);
	}

	@Test
	public void aPhotoOnlyOnTheCloudIsRestoredToThePhoneAndTheMediaStore() throws Exception {
		storeFile(1, "party.jpg", 1800);
		File restored = restore(ImageSyncManager.getInstance(app), ImageDownloadActivity.class, "nuImages",
				"party.jpg");
		// Compares the file with content(1800), the bytes storeFile uploaded, so any change during
		// the transfer shows as a mismatch.
		assertArrayEquals(content(1800), Files.readAllBytes(restored.toPath()));
		assertTrue(inStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, restored));
	}

	@Test
	public void aPhotoDeletedOnTheCloudIsGoneThere() throws Exception {
		storeFile(1, "old.jpg", 900);
		delete(ImageSyncManager.getInstance(app), ImageDownloadActivity.class, 1);
		// The one stored photo was deleted, so the server's photo list must be empty.
		assertEquals(0, onServer(1).items.size());
	}

	@Test
	public void aPhotoDownloadWithNothingSelectedStartsNothingAndSaysNothing() throws Exception {
		storeFile(1, "kept.jpg", 700);
		scan(ImageSyncManager.getInstance(app));
		Activity grid = open(ImageDownloadActivity.class);
		// Download is clicked without anything selected first.
		click(grid, R.id.txt_download);
		ShadowLooper.idleMainLooper();
		// The screen stays open and no file is written under nu/nuImages.
		assertFalse(grid.isFinishing());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "nu/nuImages/kept.jpg").exists());
		// the code gives no message for it: startDownload returns false without a toast
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void twoVideosBackedUpAreOnTheServerWithTheirSizes() throws Exception {
		addFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "walk.mp4", 3100);
		addFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "swim.mp4", 4200);
		int[] sizes = backUp(VideoSyncManager.getInstance(app), VideoSyncActivity.class, 5);
		// Sorted ascending, so the result is 3100 then 4200 whatever order the server returns.
		assertArrayEquals(new int[] { 3100, 4200 }, sizes);
	}

	@Test
	public void aVideoOnlyOnTheCloudIsRestoredToThePhoneAndTheMediaStore() throws Exception {
		storeFile(5, "talk.mp4", 2200);
		File restored = restore(VideoSyncManager.getInstance(app), VideoDownloadActivity.class, "nuVideos",
				"talk.mp4");
		assertArrayEquals(content(2200), Files.readAllBytes(restored.toPath()));
		// The restored video must also be entered in the video store by its path, not only written
		// to disk.
		assertTrue(inStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, restored));
	}

	@Test
	public void aVideoDeletedOnTheCloudIsGoneThere() throws Exception {
		storeFile(5, "blur.mp4", 1200);
		delete(VideoSyncManager.getInstance(app), VideoDownloadActivity.class, 5);
		assertEquals(0, onServer(5).items.size());
	}
}
