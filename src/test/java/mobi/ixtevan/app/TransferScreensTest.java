package mobi.ixtevan.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.fendatra.util.http.ApiRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import mobi.ixtevan.calendarsync.managers.CalendarSyncManager;
import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.calendarsync.managers.NuDownloadManager;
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.CloudServer;
import standin.Host;

/**
 * What the calendar and SMS screen tests share: a signed-in user on the replacement server, the
 * provider stand-ins, the transfer services bound, and one type's manager with its events recorded.
 */
public abstract class TransferScreensTest {
	static CloudServer server;
	static int users;
	final Application app = RuntimeEnvironment.getApplication();
	final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	final int type;
	SyncTaskManager manager;

	TransferScreensTest(int type) {
		this.type = type;
	}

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

	abstract SyncTaskManager manager();

	@Before
	public void signIn() throws Exception {
		Host.install();
		CloudApi.serverUrl = server.url();
		users++;
		UserInfoResponse user = (UserInfoResponse) call(CloudApi.newRegister(app, "Ann", "ann" + type + users
				+ "@example.com", "h1", "+96132" + type + users, "+961", "Pixel", "key-" + users));
		CloudPrefs.setSessionToken(app, user.userInfo.getSessionToken());
		// Android starts and binds the transfer services; Robolectric only records the intents.
		for (Class<? extends TaskManagerService> service : List.of(NuUploadManager.class, NuDownloadManager.class)) {
			TaskManagerService started = Robolectric.buildService(service, new Intent().putExtra("taskmanagertype", type))
					.create().startCommand(0, 1).get();
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
					new ComponentName(app, service), started.onBind(null));
		}
		manager = manager();
		for (String key : List.of("endCloudFetch", "endSync", "endDownload")) {
			manager.subscribe(key, event -> events.add(event.getKey()));
		}
	}

	@After
	public void dropManagers() {
		// clearSyncFiles also drops each singleton, so the next test's Cloud3 makes new ones.
		VCardContactManager.getInstance(app).clearSyncFiles();
		CalendarSyncManager.getInstance(app).clearSyncFiles();
		ImageSyncManager.getInstance(app).clearSyncFiles();
		VideoSyncManager.getInstance(app).clearSyncFiles();
		SmsSyncManager.getInstance(app).clearSyncFiles();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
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

	/** The device scan and the cloud fetch, as the home and cloud dashboards start them. */
	void scan() throws InterruptedException {
		int before = Collections.frequency(events, "endCloudFetch");
		manager.startDownloadThread();
		manager.startSyncProcess();
		waitFor(() -> Collections.frequency(events, "endCloudFetch") >= before + 2);
	}

	/** Stores one item's text on the server as another phone's upload would. */
	void storeOnServer(String data) throws Exception {
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("upload", new StringBody("1"));
		entity.addPart("type", new StringBody("" + type));
		entity.addPart("content", new StringBody("[{\"serverid\":-1,\"localid\":-1,\"data\":\""
				+ URLEncoder.encode(data, "UTF-8") + "\"}]"));
		for (NameValuePair pair : CloudApi.buildCommonParams(app)) {
			entity.addPart(pair.getName(), new StringBody(pair.getValue()));
		}
		HttpPost post = new HttpPost(CloudApi.performRequest());
		post.setEntity(entity);
		EntityUtils.consume(new DefaultHttpClient().execute(post).getEntity());
	}

	MediaListResponse onServer() throws InterruptedException {
		return (MediaListResponse) call(CloudApi.newUserContent(app, type, 0));
	}
}
