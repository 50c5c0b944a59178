/*
 * Base of every Robolectric test here, which keeps the server address, signed-in user and app
 * singletons straight between tests. The @BeforeClass method starts one server per test class and
 * @Before points CloudApi at it, while @After clears that address and the singletons. A test
 * usually calls signIn first, so the session token is stored and the transfer services are bound.
 * It then calls listen on the managers it watches and scan to fill them before opening screens.
 * waitFor is the one polling loop that all the helpers use: it idles the main looper so posted
 * callbacks run while background work finishes.
 */
package mobi.ixtevan.app;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatra.cache.ResponseCache;
import com.fendatra.util.http.ApiRequest;
import com.fendatra.util.ui.ImageLoaderHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import mobi.ixtevan.calendarsync.managers.AccountManager;
import mobi.ixtevan.calendarsync.managers.CalendarSyncManager;
import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.calendarsync.managers.NuDownloadManager;
import mobi.ixtevan.calendarsync.managers.NuInboxDownloadManager;
import mobi.ixtevan.calendarsync.managers.NuUploadManager;
import mobi.ixtevan.calendarsync.managers.SmsSyncManager;
import mobi.ixtevan.calendarsync.managers.SyncTaskManager;
import mobi.ixtevan.calendarsync.managers.TaskManagerService;
import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.calendarsync.managers.VideoSyncManager;
import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.model.MediaListResponse;
import mobi.ixtevan.nu.model.UserInfoResponse;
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
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.CloudServer;
import standin.Host;
import standin.ScannerShadow;

/**
 * What the Robolectric tests share. Robolectric makes a new Application (Cloud3, from the manifest)
 * for each test but keeps the statics of the app's classes for the next test and the next test
 * class, so the @After drops every singleton the app keeps. Besides: the replacement server (one
 * per class) and the host's stand-ins, a user signed in on this phone with the transfer services
 * bound, the manager events recorded, and the waits and taps the screens need.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScannerShadow.class)
public abstract class AppTest {
	protected static CloudServer server;
	/**
	 * Never reset here, so each call to register gets a new number and thus a new email and key
	 * for the whole run.
	 */
	protected static int users;
	protected final Application app = RuntimeEnvironment.getApplication();
	/** The keys of the events the listened managers published, in turn. */
	protected final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	/** The screen open() opened last. */
	protected ActivityController<? extends Activity> shown;

	/**
	 * Records what an ApiRequest reports. The fields are volatile because the callbacks may run on
	 * another thread while waitFor polls on the test thread. answer waits on ended, not on result,
	 * so a failed request also ends the wait, with result left null and errorCode set.
	 */
	protected static class Answer extends RequestCallback {
		public volatile Object result;
		public volatile int errorCode;
		volatile boolean ended;

		Answer() {
			super(false);
		}

		@Override
		public void onDone(Object result) {
			this.result = result;
		}

		@Override
		public void onFailure(int errorCode) {
			this.errorCode = errorCode;
		}

		@Override
		public void onEnd() {
			ended = true;
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the server take any free port; server.url() then gives the address that was
		// actually bound.
		server = CloudServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUpHost() {
		Host.install();
		// Set again before every test because dropSingletons sets it to null afterwards.
		CloudApi.serverUrl = server.url();
	}

	@After
	public void dropSingletons() {
		// clearSyncFiles also drops each manager, so the next test's Cloud3 makes new ones.
		for (SyncTaskManager manager : List.of(VCardContactManager.getInstance(app), CalendarSyncManager.getInstance(app),
				ImageSyncManager.getInstance(app), VideoSyncManager.getInstance(app), SmsSyncManager.getInstance(app))) {
			manager.clearSyncFiles();
		}
		// Each keeps the Context, database or account state of the test that made it.
		ReflectionHelpers.setStaticField(AccountManager.class, "instance", null);
		// Each of these static fields is set to null so the next use builds a new object on the
		// new test's Application.
		ReflectionHelpers.setStaticField(UserProfile.class, "instance", null);
		ReflectionHelpers.setStaticField(ResponseCache.class, "instance", null);
		ReflectionHelpers.setStaticField(ImageLoaderHolder.class, "imageLoader", null);
		ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
		// A static flag that would otherwise carry over into the next test.
		HomePageActivity.active = false;
		CloudApi.serverUrl = null;
	}

	/** Registers a new user on the server; the user's session token. */
	protected String register(String name, String phone) throws Exception {
		return ((UserInfoResponse) call(CloudApi.newRegister(app, name, name + ++users + "@example.com", "h1", phone,
				"+961", "Pixel", "key-" + users))).userInfo.getSessionToken();
	}

	/** A new user signed in on this phone, with the transfer services started for these types. */
	protected void signIn(int... types) throws Exception {
		CloudPrefs.setSessionToken(app, register("Ann", "+96130" + users));
		startServices(types);
	}

	/** Android starts and binds the transfer services; Robolectric only records the intents. */
	protected void startServices(int... types) {
		// Each service is created once, sent one start command per type, and its binder registered
		// so a bindService call with that intent connects to this instance.
		for (Class<? extends TaskManagerService> service : List.of(NuUploadManager.class, NuDownloadManager.class,
				NuInboxDownloadManager.class)) {
			TaskManagerService started = Robolectric.buildService(service).create().get();
			for (int type : types) {
				// The type goes both in the taskmanagertype extra and in the startId argument.
				started.onStartCommand(new Intent().putExtra("taskmanagertype", type), 0, type);
			}
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
					new ComponentName(app, service), started.onBind(null));
		}
	}

	/** Records the events the tests wait for, as these managers publish them. */
	protected void listen(SyncTaskManager... managers) {
		for (SyncTaskManager manager : managers) {
			// Only these keys are recorded; a wait on any other key would time out.
			for (String key : List.of("endCloudFetch", "endSync", "startDownload", "endDownload", "endDeviceFetch",
					"endDetectContacts", "endShareDownload")) {
				// events is a synchronized list because managers may publish from background
				// threads.
				manager.subscribe(key, event -> events.add(event.getKey()));
			}
		}
	}

	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 3000 rounds of 10 ms, so about 30 seconds of sleep; each round first idles the
		// main looper so work posted to it can finish.
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		// Checks once more after the loop, so the assertion fails with "timed out" only if the
		// condition is still false.
		assertTrue("timed out", done.getAsBoolean());
	}

	protected static Answer answer(ApiRequest request) throws InterruptedException {
		Answer answer = new Answer();
		// setCallback returns the request, so execute runs on the same object that reports to
		// answer.
		request.setCallback(answer).execute();
		waitFor(() -> answer.ended);
		return answer;
	}

	protected static Object call(ApiRequest request) throws InterruptedException {
		return answer(request).result;
	}

	/** The device scan and the cloud fetch, as the screens start them; waits for their reconcile. */
	protected void scan(SyncTaskManager manager) throws InterruptedException {
		// Earlier endCloudFetch events are counted first so they don't satisfy the wait; two new
		// ones must arrive after the two start calls. listen must have been called on this
		// manager, or the wait times out.
		int before = Collections.frequency(events, "endCloudFetch");
		manager.startSyncProcess();
		manager.startDownloadThread();
		waitFor(() -> Collections.frequency(events, "endCloudFetch") >= before + 2);
	}

	/** Stores one item's text on the server as the text upload does, under no local id. */
	protected void storeOnServer(int type, String data) throws Exception {
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("upload", new StringBody("1"));
		entity.addPart("type", new StringBody("" + type));
		// A one-item JSON list with serverid and localid -1. The text is URL-encoded, so a space
		// becomes "+" and each CRLF becomes %0D%0A.
		entity.addPart("content", new StringBody("[{\"serverid\":-1,\"localid\":-1,\"data\":\""
				+ URLEncoder.encode(data, "UTF-8") + "\"}]"));
		// The common parameters are sent as form parts next to the content, as CloudApi builds
		// them for this app.
		for (NameValuePair pair : CloudApi.buildCommonParams(app)) {
			entity.addPart(pair.getName(), new StringBody(pair.getValue()));
		}
		HttpPost post = new HttpPost(CloudApi.uploadContentUrl());
		post.setEntity(entity);
		// The response is read and discarded so the connection is released; its status is not
		// checked.
		EntityUtils.consume(new DefaultHttpClient().execute(post).getEntity());
	}

	protected MediaListResponse onServer(int type) throws InterruptedException {
		return (MediaListResponse) call(CloudApi.newUserContent(app, type, 0));
	}

	protected Uri addSms(String address, String body) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("date", 1700000000000L);
		return app.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
	}

	/** A contact with its name and, where given, a phone and an email; its raw contact id. */
	protected long addContact(String given, String family, String phone, String email) {
		ContentResolver resolver = app.getContentResolver();
		// An empty raw contact is inserted first, and its id, parsed from the returned Uri, links
		// each data row to it.
		long raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
		// The name row holds the full name in DATA1, the given name in DATA2 and the family name
		// in DATA3; phone and email rows use only DATA1.
		resolver.insert(Data.CONTENT_URI, row(raw, StructuredName.CONTENT_ITEM_TYPE, given + " " + family, given, family));
		if (phone != null) {
			resolver.insert(Data.CONTENT_URI, row(raw, Phone.CONTENT_ITEM_TYPE, phone, null, null));
		}
		if (email != null) {
			resolver.insert(Data.CONTENT_URI, row(raw, Email.CONTENT_ITEM_TYPE, email, null, null));
		}
		return raw;
	}

	static ContentValues row(long raw, String mimeType, String data1, String data2, String data3) {
		ContentValues values = new ContentValues();
		values.put(Data.RAW_CONTACT_ID, raw);
		values.put(Data.MIMETYPE, mimeType);
		values.put(Data.DATA1, data1);
		values.put(Data.DATA2, data2);
		values.put(Data.DATA3, data3);
		return values;
	}

	protected <T extends Activity> T open(Class<T> screen) {
		return open(screen, null);
	}

	protected <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup runs the activity through create, start, resume and visible, and the controller is
		// kept in shown so a test can later pause, stop and destroy it.
		shown = Robolectric.buildActivity(screen, intent).setup();
		ShadowLooper.idleMainLooper();
		return screen.cast(shown.get());
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The activity this one starts next, once it has. */
	protected static Intent next(Activity activity) throws InterruptedException {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the array keeps the first one
		// found and later polls don't take another.
		waitFor(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** The list row showing this name, as the list would draw it. */
	protected static View row(Activity screen, String name) {
		// Each row is built fresh by getView with no recycled view.
		ListView list = screen.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Rows without the relativeLayout id, such as section headers, are skipped.
			if (row.getId() == R.id.relativeLayout
					&& name.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
				return row;
			}
		}
		// fail throws, so the return below is never reached.
		fail("no row " + name);
		return null;
	}
}
