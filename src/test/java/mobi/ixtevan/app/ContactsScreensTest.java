package mobi.ixtevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fendatra.util.http.ApiRequest;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import mobi.ixtevan.calendarsync.managers.NuDownloadManager;
import mobi.ixtevan.calendarsync.managers.NuUploadManager;
import mobi.ixtevan.calendarsync.managers.TaskManagerService;
import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.model.MediaListResponse;
import mobi.ixtevan.nu.model.UserInfoResponse;
import mobi.ixtevan.nu.model3.Contact;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;
import standin.Host;

/**
 * The contacts jobs from the screens a user opens, against the replacement server and the
 * contacts provider stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsScreensTest {
	static CloudServer server;
	static int users;
	final Application app = RuntimeEnvironment.getApplication();
	final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	VCardContactManager contacts;
	ActivityController<? extends Activity> shown;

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
				"h1", "+9613100" + users, "+961", "Pixel", "key-" + users));
		CloudPrefs.setSessionToken(app, user.userInfo.getSessionToken());
		// Android starts and binds the transfer services; Robolectric only records the intents.
		for (Class<? extends TaskManagerService> type : List.of(NuUploadManager.class, NuDownloadManager.class)) {
			TaskManagerService service = Robolectric.buildService(type, new Intent().putExtra("taskmanagertype", 2))
					.create().startCommand(0, 1).get();
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
					new ComponentName(app, type), service.onBind(null));
		}
		contacts = (VCardContactManager) VCardContactManager.getInstance(app);
		for (String key : List.of("endCloudFetch", "endSync", "endDownload", "startDownload")) {
			contacts.subscribe(key, event -> events.add(event.getKey()));
		}
	}

	@After
	public void dropManager() {
		contacts.clearSyncFiles();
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

	long addContact(String given, String family, String phone, String email) {
		ContentResolver resolver = app.getContentResolver();
		long raw = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
		resolver.insert(Data.CONTENT_URI, row(raw, StructuredName.CONTENT_ITEM_TYPE, given + " " + family, given, family));
		resolver.insert(Data.CONTENT_URI, row(raw, Phone.CONTENT_ITEM_TYPE, phone, null, null));
		resolver.insert(Data.CONTENT_URI, row(raw, Email.CONTENT_ITEM_TYPE, email, null, null));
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

	/** Stores a vCard on the server as the text upload does, under no local id. */
	void storeOnServer(String vcard) throws Exception {
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("upload", new StringBody("1"));
		entity.addPart("type", new StringBody("2"));
		entity.addPart("content", new StringBody("[{\"serverid\":-1,\"localid\":-1,\"data\":\""
				+ URLEncoder.encode(vcard, "UTF-8") + "\"}]"));
		for (NameValuePair pair : CloudApi.buildCommonParams(app)) {
			entity.addPart(pair.getName(), new StringBody(pair.getValue()));
		}
		HttpPost post = new HttpPost(CloudApi.performRequest());
		post.setEntity(entity);
		EntityUtils.consume(new DefaultHttpClient().execute(post).getEntity());
	}

	MediaListResponse cloudContacts() throws InterruptedException {
		return (MediaListResponse) call(CloudApi.newUserContent(app, 2, 0));
	}

	/** The device scan and the cloud fetch, as the home screen starts them; waits for their reconcile. */
	void scan() throws InterruptedException {
		int before = Collections.frequency(events, "endCloudFetch");
		contacts.startSyncProcess();
		contacts.startDownloadThread();
		waitFor(() -> Collections.frequency(events, "endCloudFetch") >= before + 2);
	}

	<T extends Activity> T open(Class<T> screen) {
		shown = Robolectric.buildActivity(screen).setup();
		ShadowLooper.idleMainLooper();
		return screen.cast(shown.get());
	}

	/** The list row showing this name, as the list would draw it. */
	static View row(Activity screen, String name) {
		ListView list = screen.findViewById(R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.getId() == R.id.relativeLayout
					&& name.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
				return row;
			}
		}
		fail("no row " + name);
		return null;
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void twoContactsBackedUpAreOnTheServer() throws Exception {
		addContact("Ann", "Lee", "+15550101", "ann@example.com");
		addContact("Bob", "Ray", "+15550102", "bob@example.com");
		scan();
		Activity screen = open(ContactsSyncActivity.class);
		row(screen, "Ann Lee").performClick();
		row(screen, "Bob Ray").performClick();
		click(screen, R.id.txt_store);
		waitFor(() -> events.contains("endSync"));
		assertTrue(screen.isFinishing());
		List<String> names = new ArrayList<String>();
		MediaListResponse listed = cloudContacts();
		for (int i = 0; i < listed.items.size(); i++) {
			names.add(((Contact) listed.items.valueAt(i)).getName());
		}
		Collections.sort(names);
		assertEquals(List.of("Ann Lee", "Bob Ray"), names);
	}

	@Test
	public void aContactAlreadyBackedUpIsAskedAboutAndOkBacksUpTheRest() throws Exception {
		addContact("Ann", "Lee", "+15550101", "ann@example.com");
		addContact("Bob", "Ray", "+15550102", "bob@example.com");
		scan();
		Activity screen = open(ContactsSyncActivity.class);
		row(screen, "Ann Lee").performClick();
		click(screen, R.id.txt_store);
		waitFor(() -> events.contains("endSync"));
		ShadowLooper.idleMainLooper();
		shown.pause().stop().destroy();
		events.clear();
		screen = open(ContactsSyncActivity.class);
		row(screen, "Ann Lee").performClick();
		row(screen, "Bob Ray").performClick();
		click(screen, R.id.txt_store);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertFalse(events.contains("endSync"));
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		waitFor(() -> events.contains("endSync"));
		assertEquals(2, cloudContacts().items.size());
	}

	@Test
	public void aSmartSyncSelectionIsKept() throws Exception {
		long ann = addContact("Ann", "Lee", "+15550101", "ann@example.com");
		long bob = addContact("Bob", "Ray", "+15550102", "bob@example.com");
		scan();
		// every new contact starts out kept backed up; Bob is taken out
		Activity screen = open(ContactsSmartSyncActivity.class);
		row(screen, "Bob Ray").performClick();
		screen.onBackPressed();
		assertEquals(Collections.singleton((int) ann), contacts.lastSelectedIds);
		assertFalse(contacts.itemsByLocalId.get((int) bob).getSmartSync());
		Activity again = open(ContactsSmartSyncActivity.class);
		assertTrue(((CheckBox) row(again, "Ann Lee").findViewById(R.id.itemCheckBox)).isChecked());
		assertFalse(((CheckBox) row(again, "Bob Ray").findViewById(R.id.itemCheckBox)).isChecked());
	}

	@Test
	public void aCloudOnlyContactIsRestoredWithNamePhonesAndEmails() throws Exception {
		storeOnServer("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Diaz;Carla;;;\r\nFN:Carla Diaz\r\nTEL:+15550199\r\n"
				+ "TEL:+15550198\r\nEMAIL:carla@example.com\r\nEMAIL:cd@example.org\r\nEND:VCARD\r\n");
		scan();
		Activity screen = open(ContactsDownloadActivity.class);
		row(screen, "Carla Diaz").performClick();
		click(screen, R.id.txt_download);
		waitFor(() -> events.contains("endDownload"));
		ContentResolver resolver = app.getContentResolver();
		Cursor contact = resolver.query(Contacts.CONTENT_URI, null, null, null, null);
		assertTrue(contact.moveToFirst());
		assertEquals("Carla Diaz", contact.getString(contact.getColumnIndex(Contacts.DISPLAY_NAME)));
		String[] id = { contact.getString(contact.getColumnIndex(Contacts._ID)) };
		contact.close();
		assertEquals(List.of("+15550198", "+15550199"), values(resolver.query(Phone.CONTENT_URI, null,
				Phone.CONTACT_ID + " = ?", id, Phone.NUMBER)));
		assertEquals(List.of("carla@example.com", "cd@example.org"), values(resolver.query(Email.CONTENT_URI, null,
				Email.CONTACT_ID + " = ?", id, Email.DATA)));
	}

	static List<String> values(Cursor cursor) {
		List<String> values = new ArrayList<String>();
		while (cursor.moveToNext()) {
			values.add(cursor.getString(cursor.getColumnIndex(Data.DATA1)));
		}
		cursor.close();
		return values;
	}

	@Test
	public void aContactDeletedOnTheCloudIsGoneThere() throws Exception {
		storeOnServer("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Carla Diaz\r\nTEL:+15550199\r\nEND:VCARD\r\n");
		storeOnServer("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Dan Fox\r\nTEL:+15550197\r\nEND:VCARD\r\n");
		scan();
		Activity screen = open(ContactsDownloadActivity.class);
		row(screen, "Carla Diaz").performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutdelete).getVisibility());
		click(screen, R.id.buttondelete);
		waitFor(() -> {
			try {
				return cloudContacts().items.size() == 1;
			} catch (InterruptedException e) {
				return false;
			}
		});
		assertEquals("Dan Fox", ((Contact) cloudContacts().items.valueAt(0)).getName());
	}

	@Test
	public void aDownloadWithNothingSelectedStartsNothing() throws Exception {
		storeOnServer("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Carla Diaz\r\nEND:VCARD\r\n");
		scan();
		Activity screen = open(ContactsDownloadActivity.class);
		click(screen, R.id.txt_download);
		assertFalse(events.contains("startDownload"));
		assertFalse(screen.isFinishing());
		// startDownload returns false for an empty selection without a message
		assertNull(ShadowToast.getLatestToast());
	}
}
