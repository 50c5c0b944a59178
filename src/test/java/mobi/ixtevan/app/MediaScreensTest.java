package mobi.ixtevan.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.fendatra.util.http.ApiRequest;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.calendarsync.managers.NuDownloadManager;
import mobi.ixtevan.calendarsync.managers.NuUploadManager;
import mobi.ixtevan.calendarsync.managers.SyncTaskManager;
import mobi.ixtevan.calendarsync.managers.TaskManagerService;
import mobi.ixtevan.calendarsync.managers.VideoSyncManager;
import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.model.MediaListResponse;
import mobi.ixtevan.nu.model.RemoteContentResponse;
import mobi.ixtevan.nu.model.UserInfoResponse;
import mobi.ixtevan.nu.model3.ItemSummary;
import mobi.ixtevan.nu.model3.SyncItem;
import mobi.ixtevan.nu.util.CloudPrefs;

import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;
import standin.Host;
import standin.ScannerShadow;

/**
 * The photo and video jobs from the screens a user opens, against the replacement server and the
 * media store stand-in holding small files the test makes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScannerShadow.class)
public class MediaScreensTest {
	static CloudServer server;
	static int users;
	final Application app = RuntimeEnvironment.getApplication();
	final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	static class Answer extends RequestCallback {
		volatile Object result;
		volatile boolean ended;

		Answer() {
			super(false);
		}

		@Override
		public void onDone(Object result) {
			this.result = result;
		}

		@Override
		public void onEnd() {
			ended = true;
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		server = CloudServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void signIn() throws Exception {
		Host.install();
		CloudApi.serverUrl = server.url();
		users++;
		UserInfoResponse user = (UserInfoResponse) call(CloudApi.newRegister(app, "Ann", "ann" + users + "@example.com",
				"h1", "+9613200" + users, "+961", "Pixel", "key-" + users));
		CloudPrefs.setSessionToken(app, user.userInfo.getSessionToken());
		// Android starts and binds the transfer services; Robolectric only records the intents.
		for (Class<? extends TaskManagerService> type : List.of(NuUploadManager.class, NuDownloadManager.class)) {
			TaskManagerService service = Robolectric.buildService(type, new Intent().putExtra("taskmanagertype", 1))
					.create().startCommand(0, 1).get();
			service.onStartCommand(new Intent().putExtra("taskmanagertype", 5), 0, 2);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
					new ComponentName(app, type), service.onBind(null));
		}
		for (SyncTaskManager manager : List.of(ImageSyncManager.getInstance(app), VideoSyncManager.getInstance(app))) {
			for (String key : List.of("endCloudFetch", "endSync", "endDownload")) {
				manager.subscribe(key, event -> events.add(event.getKey()));
			}
		}
	}

	@After
	public void dropManagers() {
		ImageSyncManager.getInstance(app).clearSyncFiles();
		VideoSyncManager.getInstance(app).clearSyncFiles();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static Object call(ApiRequest request) throws InterruptedException {
		Answer answer = new Answer();
		request.setCallback(answer).execute();
		waitFor(() -> answer.ended);
		return answer.result;
	}

	static byte[] content(int size) {
		byte[] bytes = new byte[size];
		new Random(size).nextBytes(bytes);
		return bytes;
	}

	/** A file of the given size in the phone's camera folder, entered in the media store. */
	void addFile(Uri store, String name, int size) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content(size));
		ContentValues values = new ContentValues();
		values.put("_data", file.getPath());
		values.put("_size", size);
		values.put("_display_name", name);
		values.put("date_added", 1700000000);
		values.put("date_modified", 1700000000);
		app.getContentResolver().insert(store, values);
	}

	/** Stores a file on the server as another phone would: upload addresses, then the PUT. */
	void storeOnServer(int type, String name, int size) throws Exception {
		RemoteContentResponse slots = (RemoteContentResponse) call(CloudApi.newMediaUploadUrls(app, type,
				"[{\"localid\":-1,\"filesize\":" + size + ",\"filename\":\"" + name + "\"}]"));
		HttpPut put = new HttpPut(((ItemSummary) slots.items.valueAt(0)).getTitle());
		put.setEntity(new ByteArrayEntity(content(size)));
		EntityUtils.consume(new DefaultHttpClient().execute(put).getEntity());
	}

	MediaListResponse cloud(int type) throws InterruptedException {
		return (MediaListResponse) call(CloudApi.newUserContent(app, type, 0));
	}

	/** The device scan and the cloud fetch, as the home screen starts them; waits for their reconcile. */
	void scan(SyncTaskManager manager) throws InterruptedException {
		int before = Collections.frequency(events, "endCloudFetch");
		manager.startSyncProcess();
		manager.startDownloadThread();
		waitFor(() -> Collections.frequency(events, "endCloudFetch") >= before + 2);
	}

	static Activity open(Class<? extends Activity> screen) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Selects every file on a device screen and stores them; their sizes as the server lists them. */
	int[] backUp(SyncTaskManager manager, Class<? extends Activity> screen, int type) throws Exception {
		scan(manager);
		Activity grid = open(screen);
		click(grid, R.id.textviewselectall);
		click(grid, R.id.txt_store);
		waitFor(() -> events.contains("endSync"));
		assertTrue(grid.isFinishing());
		MediaListResponse listed = cloud(type);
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
		return new File(Environment.getExternalStorageDirectory(), "nu/" + folder + "/" + name);
	}

	/** Selects the only file on a cloud screen and deletes it there. */
	void delete(SyncTaskManager manager, Class<? extends Activity> screen, int type) throws Exception {
		scan(manager);
		int before = Collections.frequency(events, "endCloudFetch");
		Activity grid = open(screen);
		click(grid, R.id.textviewselectall);
		click(grid, R.id.buttondelete);
		waitFor(() -> Collections.frequency(events, "endCloudFetch") > before);
	}

	static boolean inStore(Uri store, File file) {
		Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(store, null, "_data = ?",
				new String[] { file.getPath() }, null);
		boolean found = row.moveToFirst();
		row.close();
		return found;
	}

	@Test
	public void twoPhotosBackedUpAreOnTheServerWithTheirSizes() throws Exception {
		addFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "beach.jpg", 1500);
		addFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "hills.jpg", 2600);
		int[] sizes = backUp(ImageSyncManager.getInstance(app), ImageSyncActivity.class, 1);
		assertArrayEquals(new int[] { 1500, 2600 }, sizes);
	}

	@Test
	public void aPhotoOnlyOnTheCloudIsRestoredToThePhoneAndTheMediaStore() throws Exception {
		storeOnServer(1, "party.jpg", 1800);
		File restored = restore(ImageSyncManager.getInstance(app), ImageDownloadActivity.class, "nuImages",
				"party.jpg");
		assertArrayEquals(content(1800), Files.readAllBytes(restored.toPath()));
		assertTrue(inStore(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, restored));
	}

	@Test
	public void aPhotoDeletedOnTheCloudIsGoneThere() throws Exception {
		storeOnServer(1, "old.jpg", 900);
		delete(ImageSyncManager.getInstance(app), ImageDownloadActivity.class, 1);
		assertEquals(0, cloud(1).items.size());
	}

	@Test
	public void aPhotoDownloadWithNothingSelectedStartsNothingAndSaysNothing() throws Exception {
		storeOnServer(1, "kept.jpg", 700);
		scan(ImageSyncManager.getInstance(app));
		Activity grid = open(ImageDownloadActivity.class);
		click(grid, R.id.txt_download);
		ShadowLooper.idleMainLooper();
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
		assertArrayEquals(new int[] { 3100, 4200 }, sizes);
	}

	@Test
	public void aVideoOnlyOnTheCloudIsRestoredToThePhoneAndTheMediaStore() throws Exception {
		storeOnServer(5, "talk.mp4", 2200);
		File restored = restore(VideoSyncManager.getInstance(app), VideoDownloadActivity.class, "nuVideos",
				"talk.mp4");
		assertArrayEquals(content(2200), Files.readAllBytes(restored.toPath()));
		assertTrue(inStore(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, restored));
	}

	@Test
	public void aVideoDeletedOnTheCloudIsGoneThere() throws Exception {
		storeOnServer(5, "blur.mp4", 1200);
		delete(VideoSyncManager.getInstance(app), VideoDownloadActivity.class, 5);
		assertEquals(0, cloud(5).items.size());
	}
}
