package mobi.ixtevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.fendatra.util.http.ApiRequest;

import java.util.List;
import java.util.function.BooleanSupplier;

import mobi.ixtevan.calendarsync.managers.CalendarSyncManager;
import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.calendarsync.managers.NuDownloadManager;
import mobi.ixtevan.calendarsync.managers.NuUploadManager;
import mobi.ixtevan.calendarsync.managers.SmsSyncManager;
import mobi.ixtevan.calendarsync.managers.TaskManagerService;
import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.calendarsync.managers.VideoSyncManager;
import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.model.MediaListResponse;
import mobi.ixtevan.nu.model.UserInfoResponse;
import mobi.ixtevan.nu.util.CloudPrefs;
import mobi.ixtevan.nu.util.NetworkUtil;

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
 * The home and cloud pages after a login, against the replacement server and the SMS stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardsTest {
	static CloudServer server;
	static int users;
	final Application app = RuntimeEnvironment.getApplication();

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
	public void setUpHost() {
		Host.install();
		CloudApi.serverUrl = server.url();
		// Android starts and binds the transfer services; Robolectric only records the intents.
		for (Class<? extends TaskManagerService> type : List.of(NuUploadManager.class, NuDownloadManager.class)) {
			TaskManagerService service = Robolectric.buildService(type, new Intent().putExtra("taskmanagertype", 4))
					.create().startCommand(0, 1).get();
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
					new ComponentName(app, type), service.onBind(null));
		}
	}

	@After
	public void dropManagers() {
		// clearSyncFiles also drops each singleton, so the next test starts afresh.
		VCardContactManager.getInstance(app).clearSyncFiles();
		CalendarSyncManager.getInstance(app).clearSyncFiles();
		ImageSyncManager.getInstance(app).clearSyncFiles();
		VideoSyncManager.getInstance(app).clearSyncFiles();
		SmsSyncManager.getInstance(app).clearSyncFiles();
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

	static Intent next(Activity activity) throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	void addSms(String address, String body) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("date", 1700000000000L);
		app.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
	}

	/** A user registered and verified on this phone logs in on the login screen and lands home. */
	HomePageActivity logIn() throws Exception {
		String email = "home" + ++users + "@example.com";
		UserInfoResponse user = (UserInfoResponse) call(CloudApi.newRegister(app, "Ann", email,
				NetworkUtil.hashPassword("secret"), "+3361234567" + users, "+33", "Pixel", CloudPrefs.getDeviceKey(app)));
		CloudPrefs.setSessionToken(app, user.userInfo.getSessionToken());
		call(CloudApi.newVerifyCode(app, server.lastCode));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.emailInput)).setText(email);
		((TextView) login.findViewById(R.id.passwordInput)).setText("secret");
		login.findViewById(R.id.buttonok).performClick();
		Intent home = next(login);
		assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
		return Robolectric.buildActivity(HomePageActivity.class, home).setup().get();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void theHomeDashboardCountsTheMessagesOnThePhone() throws Exception {
		addSms("555-0101", "Hello");
		addSms("555-0102", "See you at 8");
		HomePageActivity home = logIn();
		waitFor(() -> text(home, R.id.smstext1).startsWith("2 messages to back up"));
		assertTrue(text(home, R.id.smstext2).startsWith("0 backed up"));
		assertTrue(text(home, R.id.imagestext1).startsWith("0 photos to back up"));
	}

	@Test
	public void choosingTheCloudBacksTheMessagesUpAndTheDashboardCountsThem() throws Exception {
		addSms("555-0103", "Hello");
		addSms("555-0104", "Call me");
		HomePageActivity home = logIn();
		waitFor(() -> text(home, R.id.smstext1).startsWith("2 messages to back up"));
		home.findViewById(R.id.buttonSMSSync).performLongClick();
		Intent choice = next(home);
		assertEquals(4, choice.getIntExtra("typeofsync", 0));
		DeviceOrCloudActivity chooser = Robolectric.buildActivity(DeviceOrCloudActivity.class, choice).setup().get();
		chooser.findViewById(R.id.selectcloud).performClick();
		assertTrue(chooser.isFinishing());
		waitFor(() -> text(home, R.id.smstext1).startsWith("2 done"));
		assertTrue(text(home, R.id.smstext2).startsWith("0 failed"));
		assertEquals(2, ((MediaListResponse) call(CloudApi.newUserContent(app, 4, 0))).items.size());
	}

	@Test
	public void theCloudPageShowsTheFreeSpaceAndOpensADownloadScreen() throws Exception {
		HomePageActivity home = logIn();
		home.onGoToCloud(null);
		Intent cloud = next(home);
		assertEquals(CloudPageActivity.class.getName(), cloud.getComponent().getClassName());
		CloudPageActivity page = Robolectric.buildActivity(CloudPageActivity.class, cloud).setup().get();
		waitFor(() -> text(page, R.id.txt_size_remaining).equals("1.00 GB free in the cloud"));
		page.findViewById(R.id.txt_sync).performClick();
		assertEquals(ContactsDownloadActivity.class.getName(), next(page).getComponent().getClassName());
	}
}
