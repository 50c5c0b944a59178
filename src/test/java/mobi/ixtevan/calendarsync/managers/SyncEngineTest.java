package mobi.ixtevan.calendarsync.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.fendatra.util.http.ApiRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.model.MediaListResponse;
import mobi.ixtevan.nu.model.UserInfoResponse;
import mobi.ixtevan.nu.model3.SmsMessage;
import mobi.ixtevan.nu.model3.SyncItem;
import mobi.ixtevan.nu.util.CloudPrefs;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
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
import org.robolectric.shadows.ShadowLooper;

import standin.CloudServer;
import standin.Host;

/**
 * The sync engine run through the application (Cloud3, from the manifest) and the SMS manager,
 * against the replacement server and the SMS provider stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncEngineTest {
	static CloudServer server;
	static int users;
	final Application app = RuntimeEnvironment.getApplication();
	final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	SmsSyncManager sms;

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
	public void signInAndStartServices() throws Exception {
		Host.install();
		CloudApi.serverUrl = server.url();
		users++;
		UserInfoResponse user = (UserInfoResponse) call(CloudApi.newRegister(app, "Ann", "ann" + users + "@example.com",
				"h1", "+9613000" + users, "+961", "Pixel", "key-" + users));
		CloudPrefs.setSessionToken(app, user.userInfo.getSessionToken());
		// Android starts and binds the transfer services; Robolectric only records the intents.
		for (Class<? extends TaskManagerService> type : List.of(NuUploadManager.class, NuDownloadManager.class)) {
			TaskManagerService service = Robolectric.buildService(type, new Intent().putExtra("taskmanagertype", 4))
					.create().startCommand(0, 1).get();
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
					new ComponentName(app, type), service.onBind(null));
		}
		sms = (SmsSyncManager) SmsSyncManager.getInstance(app);
		EventListener record = event -> events.add(event.getKey());
		for (String key : List.of("endCloudFetch", "endSync", "endDownload")) {
			sms.subscribe(key, record);
		}
	}

	@After
	public void dropManagers() {
		// clearSyncFiles also drops each singleton, so the next test's Cloud3 makes new ones.
		VCardContactManager.getInstance(app).clearSyncFiles();
		CalendarSyncManager.getInstance(app).clearSyncFiles();
		ImageSyncManager.getInstance(app).clearSyncFiles();
		VideoSyncManager.getInstance(app).clearSyncFiles();
		sms.clearSyncFiles();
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

	Uri addSms(String address, String body) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("date", 1700000000000L);
		return app.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
	}

	/** The device scan and the cloud fetch, as a screen starts them; waits for their reconcile. */
	void scan() throws InterruptedException {
		int before = Collections.frequency(events, "endCloudFetch");
		sms.startDownloadThread();
		sms.startSyncProcess();
		waitFor(() -> Collections.frequency(events, "endCloudFetch") == before + 2);
	}

	void upload() throws InterruptedException {
		sms.collectSelectedIds();
		assertTrue(sms.startUpload());
		waitFor(() -> events.contains("endSync"));
	}

	/** Stores an SMS on the server as the multipart text upload does, under no local id. */
	void storeOnServer(String json) throws Exception {
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("upload", new StringBody("1"));
		entity.addPart("type", new StringBody("4"));
		entity.addPart("content", new StringBody("[{\"serverid\":-1,\"localid\":-1,\"data\":\""
				+ URLEncoder.encode(json, "UTF-8") + "\"}]"));
		for (NameValuePair pair : CloudApi.buildCommonParams(app)) {
			entity.addPart(pair.getName(), new StringBody(pair.getValue()));
		}
		HttpPost post = new HttpPost(CloudApi.performRequest());
		post.setEntity(entity);
		EntityUtils.consume(new DefaultHttpClient().execute(post).getEntity());
	}

	MediaListResponse cloudSms() throws InterruptedException {
		return (MediaListResponse) call(CloudApi.newUserContent(app, 4, 0));
	}

	@Test
	public void smsOnTheDeviceAreUploadedAndListedWithTheirIds() throws Exception {
		addSms("555-0101", "Hello");
		addSms("555-0102", "See you at 8");
		scan();
		upload();
		MediaListResponse listed = cloudSms();
		assertEquals(2, listed.items.size());
		assertEquals(2, sms.itemsByLocalId.size());
		for (int i = 0; i < sms.itemsByLocalId.size(); i++) {
			SyncItem item = sms.itemsByLocalId.valueAt(i);
			assertEquals(1, item.getSynced());
			assertEquals(item.getLocalId(), ((SyncItem) listed.items.get(item.getServerId())).getLocalId());
		}
	}

	@Test
	public void smsOnTheServerAreDownloadedAndWrittenToTheDevice() throws Exception {
		storeOnServer("{\"address\":\"555-0199\",\"body\":\"From the cloud\",\"read\":\"1\",\"type\":\"1\"}");
		scan();
		assertEquals(1, sms.pendingCount);
		sms.collectPendingDownloadIds();
		waitFor(() -> events.contains("endDownload"));
		Cursor row = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals("From the cloud", row.getString(row.getColumnIndex("body")));
		SyncItem saved = sms.itemsByLocalId.get(row.getInt(row.getColumnIndex("_id")));
		row.close();
		assertEquals(1, saved.getSynced());
		assertEquals(cloudSms().items.keyAt(0), saved.getServerId());
	}

	@Test
	public void aCloudCopyWithTheSameHashIsLinkedInsteadOfDownloaded() throws Exception {
		addSms("555-0123", "Same text");
		scan();
		SmsMessage onDevice = (SmsMessage) sms.itemsByLocalId.valueAt(0);
		storeOnServer(onDevice.getJson());
		scan();
		assertEquals(0, sms.pendingCount);
		assertEquals(1, onDevice.getSynced());
		assertEquals(cloudSms().items.keyAt(0), onDevice.getServerId());
	}

	@Test
	public void anSmsGoneFromTheDeviceIsOfferedForDownloadAgain() throws Exception {
		Uri uri = addSms("555-0144", "Soon gone");
		addSms("555-0145", "Kept here"); // the same size, so both share a size group and are told apart by hash
		scan();
		upload();
		app.getContentResolver().delete(uri, null, null);
		scan();
		assertEquals(1, sms.itemsByLocalId.size());
		assertEquals(1, sms.pendingCount);
	}

	@Test
	public void aRefusedUploadLeavesTheSmsUnsynced() throws Exception {
		addSms("555-0155", "Not sent");
		scan();
		CloudPrefs.setSessionToken(app, "expired");
		upload();
		assertEquals(1, sms.failedUploads);
		assertEquals(0, sms.itemsByLocalId.valueAt(0).getSynced());
		assertEquals(-1, sms.itemsByLocalId.valueAt(0).getServerId());
	}
}
