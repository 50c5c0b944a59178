/*
 * Drives the home and cloud screens of a logged-in user through Robolectric, using AppTest helpers
 * such as open, next, waitFor, text, call and onServer. Each test reaches the home screen through
 * logIn. logIn registers a fresh account with CloudApi, verifies it with the code the server
 * recorded, and then signs in through the real login form. Tests then seed messages or server
 * items and act on buttons, long clicks and gestures. Because the labels and drawers change after
 * the action, each check polls with waitFor or idles the main looper rather than asserting at
 * once.
 */
package mobi.ixtevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mobi.ixtevan.calendarsync.managers.AccountManager;
import mobi.ixtevan.calendarsync.managers.SmsSyncManager;
import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.events.EmptyEvent;
import mobi.ixtevan.nu.model.UserInfoResponse;
import mobi.ixtevan.nu.util.CloudPrefs;
import mobi.ixtevan.nu.util.NetworkUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home and cloud pages after a login, against the replacement server and the SMS stand-in.
 */
public class DashboardsTest extends AppTest {

	@Before
	public void setUp() {
		startServices(4);
	}

	/** A user registered and verified on this phone logs in on the login screen and lands home. */
	HomePageActivity logIn() throws Exception {
		String email = "home" + ++users + "@example.com";
		// Registration sends the hashed password and this phone's device key. Its session token is
		// stored on the next line because the verify call that follows needs it.
		UserInfoResponse user = (UserInfoResponse) call(CloudApi.newRegister(app, "Ann", email,
				NetworkUtil.hashPassword("secret"), "+3361234567" + users, "+33", "Pixel", CloudPrefs.getDeviceKey(app)));
		CloudPrefs.setSessionToken(app, user.userInfo.getSessionToken());
		// server.lastCode is the code the server issued for this registration, so the account is
		// verified before the login form is used.
		call(CloudApi.newVerifyCode(app, server.lastCode));
		LoginActivity login = open(LoginActivity.class);
		((TextView) login.findViewById(R.id.emailInput)).setText(email);
		((TextView) login.findViewById(R.id.passwordInput)).setText("secret");
		// The click starts the login. next(login) then takes the activity Intent it launched,
		// which must name HomePageActivity.
		login.findViewById(R.id.buttonok).performClick();
		Intent home = next(login);
		assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
		// The home screen is built from that same Intent, so whatever extras the login put on it
		// reach the activity.
		return open(HomePageActivity.class, home);
	}

	@Test
	public void theHomeDashboardCountsTheMessagesOnThePhone() throws Exception {
		// Both messages are added before logIn, so they are already on the phone when the home
		// screen first counts them.
		addSms("555-0101", "Hello");
		addSms("555-0102", "See you at 8");
		HomePageActivity home = logIn();
		// The count is not there at once, so waitFor polls until the label starts with the
		// expected text. The other two labels are checked straight after.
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
		// Records every text smstext1 takes from here on, so the order of the round's status lines
		// can be checked, not only the last one. It is attached after the first wait, so the "2
		// messages to back up" text is not recorded.
		List<String> shown = new ArrayList<String>();
		((TextView) home.findViewById(R.id.smstext1)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				shown.add(s.toString());
			}
		});
		// A long click, not a plain click, is what opens the device-or-cloud chooser. Its Intent
		// must carry typeofsync 4.
		home.findViewById(R.id.buttonSMSSync).performLongClick();
		Intent choice = next(home);
		assertEquals(4, choice.getIntExtra("typeofsync", 0));
		DeviceOrCloudActivity chooser = open(DeviceOrCloudActivity.class, choice);
		// Choosing the cloud makes the chooser finish at once, which isFinishing confirms before
		// the round is awaited on the home screen.
		chooser.findViewById(R.id.selectcloud).performClick();
		assertTrue(chooser.isFinishing());
		waitFor(() -> text(home, R.id.smstext1).startsWith("2 done"));
		assertTrue(text(home, R.id.smstext2).startsWith("0 failed"));
		// Both seeded messages must now be listed on the server under type 4, the same number the
		// services were started with.
		assertEquals(2, onServer(4).items.size());
		// the round's lines in turn: prepared, sent, checked, done
		String lines = String.join("\n", shown);
		// (?s) lets .* span newlines. The optional leading group allows lines before Preparing,
		// and the .* after Preparing absorbs the sent lines. Only the order Preparing 2, Checking
		// 2, 2 done is enforced. The pattern is matched against the joined text, which is also
		// passed as the failure message.
		assertTrue(lines, lines.matches("(?s)(.*\n)?Preparing 2 .*\nChecking 2 .*\n2 done.*"));
		// the drawer's used space is worked out again once the round has ended
		waitFor(() -> !text(home, R.id.capacitytext).startsWith("0 B"));
	}

	/** A finger drawn straight down the view, 300 px in a tenth of a second. */
	static void flingDown(View view) {
		// Every event shares this one down time, as all events of one gesture must. Only the event
		// time advances, by 20 ms per step.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int step = 1; step <= 5; step++) {
			// Five steps of 60 px move the finger from y 50 to y 350 in 100 ms, and the fifth step
			// is ACTION_UP. x stays at 100, so the gesture has no sideways part.
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * step,
					step < 5 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 100, 50 + 60 * step, 0));
		}
	}

	@Test
	public void aStraightDownwardFlingClosesTheHomeAndCloudDrawers() throws Exception {
		HomePageActivity home = logIn();
		// The drawer is opened first, so a closed drawer after the fling shows a close and not a
		// drawer that never opened.
		home.slidingDrawer.open();
		flingDown(home.findViewById(R.id.dashboard));
		// Runs the main looper for one second of virtual time, so the close has finished before
		// isOpened is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(home.slidingDrawer.isOpened());
		// onGoToCloud accepts a null View here and starts the cloud page, where the same fling and
		// check are repeated.
		home.onGoToCloud(null);
		CloudPageActivity page = open(CloudPageActivity.class, next(home));
		page.slidingDrawer.open();
		flingDown(page.findViewById(R.id.dashboard));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(page.slidingDrawer.isOpened());
	}

	@Test
	public void theCloudPageDrawerRestoresAMessageAndFillsItsBar() throws Exception {
		HomePageActivity home = logIn();
		// One received message is placed on the server under type 4 before the cloud page opens,
		// so the page reports it as new.
		storeOnServer(4, "{\"address\":\"555-0105\",\"body\":\"Hi\",\"type\":\"1\"}");
		// listen records the manager's events into events, which the endDownload wait below reads.
		listen(SmsSyncManager.getInstance(app));
		home.onGoToCloud(null);
		CloudPageActivity page = open(CloudPageActivity.class, next(home));
		waitFor(() -> text(page, R.id.smstext1).startsWith("1 new in the cloud"));
		// the SMS bar as it stands after each progress step of the restore
		ProgressBar bar = page.findViewById(R.id.smsuploadprogress);
		List<Integer> shown = Collections.synchronizedList(new ArrayList<Integer>());
		// Each progress event posts a read of the bar to the UI thread. That way the recorded
		// value is what the bar shows after that step, not the value carried by the event.
		SmsSyncManager.getInstance(app).subscribe("progressChangedDownload",
				event -> page.runOnUiThread(() -> shown.add(bar.getProgress())));
		click(page, R.id.buttonsyncsms);
		waitFor(() -> events.contains("endDownload"));
		// Runs the reads still queued on the main looper, so every recorded bar value is in shown
		// before the first one is read.
		ShadowLooper.idleMainLooper();
		// the whole message is in: the bar, out of 100, is full
		assertEquals(100, (int) shown.get(0));
	}

	@Test
	public void theCloudPageShowsTheFreeSpaceAndOpensADownloadScreen() throws Exception {
		HomePageActivity home = logIn();
		home.onGoToCloud(null);
		Intent cloud = next(home);
		assertEquals(CloudPageActivity.class.getName(), cloud.getComponent().getClassName());
		CloudPageActivity page = open(CloudPageActivity.class, cloud);
		// The cloud page must fill the free-space label from the account data with exactly this
		// text.
		waitFor(() -> text(page, R.id.txt_size_remaining).equals("1.00 GB free in the cloud"));
		// a size event whose key was built at run time redraws the label too
		((TextView) page.findViewById(R.id.txt_size_remaining)).setText("");
		// The label was cleared just before, so only this publish can bring the text back. The
		// event name is assembled with String.join into changedSize rather than written as one
		// literal.
		AccountManager.getInstance(app).publish(new EmptyEvent(String.join("", "changed", "Size")));
		waitFor(() -> text(page, R.id.txt_size_remaining).equals("1.00 GB free in the cloud"));
		// a straight upward fling opens the drawer
		assertFalse(page.slidingDrawer.isOpened());
		// The down is at y 900 and the up at y 300, with velocityY -3000, which is a 600 px upward
		// move. x is 200 in both events, so the fling is straight.
		page.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 900, 0),
				MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 200, 300, 0), 0, -3000);
		// The looper is idled inside the poll, so the drawer's opening can advance between checks.
		waitFor(() -> {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			return page.slidingDrawer.isOpened();
		});
		// Once the drawer is open, its sync entry must start ContactsDownloadActivity.
		page.findViewById(R.id.txt_sync).performClick();
		assertEquals(ContactsDownloadActivity.class.getName(), next(page).getComponent().getClassName());
	}
}
