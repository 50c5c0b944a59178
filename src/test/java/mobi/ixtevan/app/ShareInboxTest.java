package mobi.ixtevan.app;

import static mobi.ixtevan.app.ContactsScreensTest.call;
import static mobi.ixtevan.app.ContactsScreensTest.click;
import static mobi.ixtevan.app.ContactsScreensTest.row;
import static mobi.ixtevan.app.ContactsScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.ixtevan.calendarsync.managers.AccountManager;
import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.calendarsync.managers.NuInboxDownloadManager;
import mobi.ixtevan.calendarsync.managers.NuUploadManager;
import mobi.ixtevan.calendarsync.managers.TaskManagerService;
import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.calendarsync.managers.VideoSyncManager;
import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.model.UserInfoResponse;
import mobi.ixtevan.nu.util.CloudPrefs;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;
import standin.Host;

/**
 * Sharing contacts with another user of the service and that user's inbox, from the screens a
 * user opens, against the replacement server and the contacts provider stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareInboxTest {
	static CloudServer server;
	static int users;
	final Application app = RuntimeEnvironment.getApplication();
	final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	String bea, beaPhone;

	@BeforeClass
	public static void startServer() throws Exception {
		server = CloudServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	String signUp(String name, String phone) throws Exception {
		return ((UserInfoResponse) call(CloudApi.newRegister(app, name, name + users + "@example.com", "h1", phone,
				"+961", "Pixel", name + users))).userInfo.getSessionToken();
	}

	/** Ann and Bea sign up; the phone is Ann's. */
	@Before
	public void twoUsers() throws Exception {
		Host.install();
		CloudApi.serverUrl = server.url();
		users++;
		beaPhone = "+9613200" + users;
		bea = signUp("Bea", beaPhone);
		CloudPrefs.setSessionToken(app, signUp("Ann", "+9613100" + users));
		for (Class<? extends TaskManagerService> type : List.of(NuUploadManager.class, NuInboxDownloadManager.class)) {
			TaskManagerService service = Robolectric.buildService(type, new Intent().putExtra("taskmanagertype", 2))
					.create().startCommand(0, 1).get();
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
					new ComponentName(app, type), service.onBind(null));
		}
		// as the home screen's subscription check leaves it
		AccountManager.getInstance(app).subscribed = true;
		listen();
	}

	void listen() {
		for (String key : List.of("endCloudFetch", "endDetectContacts", "endShareDownload")) {
			VCardContactManager.getInstance(app).subscribe(key, event -> events.add(event.getKey()));
		}
	}

	@After
	public void dropManagers() {
		VCardContactManager.getInstance(app).clearSyncFiles();
		ImageSyncManager.getInstance(app).clearSyncFiles();
		VideoSyncManager.getInstance(app).clearSyncFiles();
	}

	void addContact(String given, String family, String phone) {
		ContentResolver resolver = app.getContentResolver();
		long raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
		resolver.insert(Data.CONTENT_URI, ContactsScreensTest.row(raw, StructuredName.CONTENT_ITEM_TYPE,
				given + " " + family, given, family));
		resolver.insert(Data.CONTENT_URI, ContactsScreensTest.row(raw, Phone.CONTENT_ITEM_TYPE, phone, null, null));
	}

	<T extends Activity> T open(Class<T> screen, Intent intent) {
		T shown = Robolectric.buildActivity(screen, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return shown;
	}

	List<String> phoneContacts() {
		Cursor cursor = app.getContentResolver().query(Contacts.CONTENT_URI, null, null, null, null);
		List<String> names = new ArrayList<String>();
		while (cursor.moveToNext()) {
			names.add(cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME)));
		}
		cursor.close();
		Collections.sort(names);
		return names;
	}

	@Test
	public void twoContactsSharedWithBeaReachHerInboxAndPhoneAndTheConversationCanGo() throws Exception {
		addContact("Bea", "Two", beaPhone);
		addContact("Carla", "Diaz", "+15550199");
		addContact("Dan", "Fox", "+15550197");
		VCardContactManager contacts = (VCardContactManager) VCardContactManager.getInstance(app);
		contacts.startSyncProcess();
		contacts.startDownloadThread();
		waitFor(() -> events.contains("endDetectContacts") && Collections.frequency(events, "endCloudFetch") >= 2);
		Activity phone = open(ContactsSyncActivity.class, null);
		row(phone, "Carla Diaz").performClick();
		row(phone, "Dan Fox").performClick();
		click(phone, R.id.txt_share);
		// not backed up yet: Sync stores them, then the share screen opens
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		int detected = Collections.frequency(events, "endDetectContacts");
		ShareActivity share = open(ShareActivity.class, shadowOf(app).getNextStartedActivity());
		waitFor(() -> Collections.frequency(events, "endDetectContacts") > detected);
		row(share, "Bea Two").performClick();
		click(share, R.id.txt_sync);
		waitFor(share::isFinishing);
		assertEquals("Successfully shared content", ShadowToast.getTextOfLatestToast());

		// Bea, on her own phone
		VCardContactManager.getInstance(app).clearSyncFiles();
		Host.install();
		CloudPrefs.setSessionToken(app, bea);
		listen();
		InboxActivity inbox = open(InboxActivity.class, null);
		waitFor(() -> inbox.inboxAdapter != null);
		assertEquals(1, inbox.inboxAdapter.getCount());
		assertEquals("Ann", ((TextView) inbox.inboxAdapter.getView(0, null, inbox.listView)
				.findViewById(R.id.contactnametv)).getText().toString());
		shadowOf(inbox.listView).performItemClick(0);
		ShadowLooper.idleMainLooper();
		ListView conversation = inbox.findViewById(R.id.viewcontainer).findViewById(R.id.list);
		waitFor(() -> conversation.getAdapter() != null);
		click(inbox, R.id.textviewselectall);
		click(inbox, R.id.llsave);
		waitFor(() -> events.contains("endShareDownload"));
		assertEquals(List.of("Carla Diaz", "Dan Fox"), phoneContacts());

		View message = conversation.getAdapter().getView(0, null, conversation);
		message.performLongClick();
		message.findViewById(R.id.savebutton).performClick();
		waitFor(() -> conversation.getAdapter().getCount() == 0);
		inbox.onBackPressed();
		waitFor(() -> inbox.inboxAdapter.getCount() == 0);
	}

	@Test
	public void sharingWithNoOneChosenAsksToChooseAndStays() throws Exception {
		ShareActivity share = open(ShareActivity.class, new Intent(app, ShareActivity.class)
				.putExtra("typeofsync", 2).putExtra("oncloud", true));
		waitFor(() -> events.contains("endDetectContacts"));
		click(share, R.id.txt_sync);
		assertEquals("Please select at least one contact to share with.", ShadowToast.getTextOfLatestToast());
		assertFalse(share.isFinishing());
	}
}
