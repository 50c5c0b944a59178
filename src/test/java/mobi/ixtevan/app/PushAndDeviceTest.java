/*
 * Tests push handling and phone-to-phone transfers. setUp registers an account on this phone
 * through the server's HTTP endpoints and logs the same account in on a second device. It keeps
 * both device ids and the second session for the tests. Pushes the server holds for this phone are
 * replayed through PushReceiver and then run through GCMIntentService by run. For transfers the
 * test plays the other phone over a loopback socket. It speaks CRLF-terminated lines, JSON headers
 * and raw byte blocks. It either connects to the port this phone announced in a push, or listens
 * and has ClientSideActivity connect to it.
 */
package mobi.ixtevan.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;
import android.widget.ListView;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.nu.util.CloudPrefs;
import mobi.ixtevan.push.PushReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Pushes as the push client hands them to GCMIntentService, and device-to-device transfers over
 * loopback with a test peer speaking the other phone's part of the protocol.
 */
public class PushAndDeviceTest extends AppTest {
	/**
	 * Set by setUp: this account's user id, this phone's device id and the other device's id.
	 * otherToken is the other device's session, used to upload from it or to deactivate it.
	 */
	int user, phone, otherPhone;
	String otherToken;

	/** A user signed in on this phone and on one other; the transfer services bound. */
	@Before
	public void setUp() throws Exception {
		// users is bumped so each test registers a new address. The query ends in model= so each
		// call appends its own model and key.
		String account = "email=d2d" + ++users + "%40example.com&password=pw&model=";
		// register creates the account on this phone with device key a<n>. login then reuses the
		// same email and password with model Tab and key b<n>, which puts a second device on the
		// same account.
		JsonObject mine = get("register", account + "Pixel&devicekey=a" + users + "&name=Ann");
		JsonObject other = get("login", account + "Tab&devicekey=b" + users);
		CloudPrefs.setSessionToken(app, mine.get("sessiontoken").getAsString());
		CloudPrefs.setRandom(app, 1L);
		user = mine.get("userid").getAsInt();
		phone = mine.get("deviceid").getAsInt();
		otherPhone = other.get("deviceid").getAsInt();
		otherToken = other.get("sessiontoken").getAsString();
		startServices(2);
	}

	static JsonObject get(String path, String query) throws Exception {
		// Builds a GET URL from the server base, the path and the query, which the caller must
		// already have URL-encoded. It parses the whole body as one JSON object, and
		// try-with-resources closes the stream.
		try (InputStream in = new URL(server.url() + path + "?" + query).openStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** Stores a vCard as the text upload does, from the session given; answers its server id. */
	static int upload(String token, String vcard) throws Exception {
		// The vCard is encoded once as the data field inside the JSON array, and the whole array
		// is encoded again as the content parameter, so the vCard's CRLFs survive both layers. The
		// id returned is the serverid of the first content entry in the answer.
		JsonObject answer = get("content/upload", "sessiontoken=" + token + "&type=2&content=" + URLEncoder.encode(
				"[{\"serverid\":-1,\"localid\":-1,\"data\":\"" + URLEncoder.encode(vcard, "UTF-8") + "\"}]", "UTF-8"));
		return answer.getAsJsonArray("content").get(0).getAsJsonObject().get("serverid").getAsInt();
	}

	/** Hands an Intent the push client started on to GCMIntentService and waits until it is done. */
	static void run(Intent started) throws InterruptedException {
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		// startCommand passes the Intent with flags 0 and start id 1. waitFor then polls until the
		// service has stopped itself, which is how the helper knows the push has been handled.
		ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class, started);
		service.create().startCommand(0, 1);
		waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
	}

	/** The pushes the server kept for this phone, each as the push client's receiver gets it. */
	void deliverPushes() throws InterruptedException {
		// Each pushed key-value pair becomes an extra on an Intent with the push client's receive
		// action, as the receiver would get it.
		for (Map<String, String> push : server.takePushes(phone)) {
			Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
			push.forEach(intent::putExtra);
			// PushReceiver must start a service for the push. getNextStartedService picks up that
			// Intent, and run checks it names GCMIntentService.
			new PushReceiver().onReceive(app, intent);
			run(shadowOf(app).getNextStartedService());
		}
	}

	NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void theHomePageRegistersForPushesAndTheIdReachesTheServer() throws Exception {
		// Opening the home page starts push registration. The service it starts is run the same
		// way as a push, so the registration id gets stored.
		open(HomePageActivity.class);
		run(shadowOf(app).getNextStartedService());
		String id = GCMRegistrar.getRegistrationId(app);
		assertTrue(id.length() > 0);
		// The id reaches the server later, so the test polls the server's record for this phone
		// until it matches.
		waitFor(() -> id.equals(server.pushId(phone)));
		shown.pause().stop().destroy();
	}

	@Test
	public void aShareOpensTheInboxFromItsNotification() throws Exception {
		// A third account is created just to share one contact with this user. Its token is read
		// straight from the register answer.
		String friend = get("register", "email=f" + users + "%40example.com&password=pw&model=Pixel&devicekey=f"
				+ users + "&name=Carl").get("sessiontoken").getAsString();
		int item = upload(friend, "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Dan Fox\r\nEND:VCARD\r\n");
		get("content/share", "sessiontoken=" + friend + "&type=2&ids=" + item + "&recipients=" + user);
		deliverPushes();
		// The notification with id 1337 must open InboxActivity. The Intent saved in its
		// PendingIntent is read through Robolectric's shadows.
		Intent opens = shadowOf(shadowOf(notifications()).getNotification(1337).contentIntent).getSavedIntent();
		assertEquals(InboxActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void aContactStoredFromTheOtherPhoneIsRestoredHereByPush() throws Exception {
		// The vCard is stored from the other device's session. The push this phone then receives
		// must lead to a download that adds the contact here.
		upload(otherToken, "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Diaz;Carla;;;\r\nFN:Carla Diaz\r\nEND:VCARD\r\n");
		listen(VCardContactManager.getInstance(app));
		deliverPushes();
		waitFor(() -> events.contains("endDownload"));
		// The query has no filter, so the first row must be the restored contact. This holds
		// because the test adds no other contact.
		Cursor contact = app.getContentResolver().query(Contacts.CONTENT_URI, null, null, null, null);
		assertTrue(contact.moveToFirst());
		assertEquals("Carla Diaz", contact.getString(contact.getColumnIndex(Contacts.DISPLAY_NAME)));
		contact.close();
	}

	@Test
	public void aPushOfAnUnknownKindDoesNothing() throws Exception {
		// The extras carry z=7 and a message, a kind the service must ignore, so no notification
		// and no activity may follow.
		new PushReceiver().onReceive(app, new Intent().putExtra("z", "7").putExtra("message", "?"));
		run(shadowOf(app).getNextStartedService());
		assertEquals(0, shadowOf(notifications()).size());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** Reads one protocol line ("...\r\n") off the raw stream, so the bytes after it stay unread. */
	static String line(InputStream in) throws Exception {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		// Reads one byte at a time so nothing after the newline is consumed, because a raw block
		// can follow a line on the same stream. Each CR is dropped.
		for (int b = in.read(); b != '\n'; b = in.read()) {
			if (b != '\r') text.write(b);
		}
		return text.toString("UTF-8");
	}

	static void send(OutputStream out, String line) throws Exception {
		// Each line ends in CRLF and is flushed at once, because the other side waits for the
		// whole line before it answers.
		out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	@Test
	public void twoContactsGoToTheOtherPhone() throws Exception {
		VCardContactManager contacts = (VCardContactManager) VCardContactManager.getInstance(app);
		listen(contacts);
		addContact("Ann", "Lee", null, null);
		addContact("Bob", "Ray", null, null);
		// The device scan fills itemsByLocalId. Its end is awaited before selectedIds is filled
		// from it.
		contacts.startSyncProcess();
		waitFor(() -> events.contains("endDeviceFetch"));
		// what the contacts screen hands over when its two rows are picked and sent to a device
		for (int i = 0; i < contacts.itemsByLocalId.size(); i++) {
			contacts.selectedIds.add(contacts.itemsByLocalId.keyAt(i));
		}
		// typeofsync 2 is the same number the contact uploads in this file use.
		DeviceSyncActivity screen = open(DeviceSyncActivity.class,
				new Intent(app, DeviceSyncActivity.class).putExtra("typeofsync", 2));
		ListView devices = screen.findViewById(R.id.list);
		waitFor(() -> devices.getAdapter() != null);
		// Clicking the first row, the account's only other device, starts the call to it.
		devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
		List<Map<String, String>> calls = new ArrayList<Map<String, String>>();
		// Each poll tries takePushes only while nothing is held yet. addAll returns true once it
		// has added a push, which ends the wait.
		waitFor(() -> !calls.isEmpty() || calls.addAll(server.takePushes(otherPhone)));
		// The push must carry s=2. Its p is the port this phone listens on, which the socket below
		// connects to.
		assertEquals("2", calls.get(0).get("s"));
		// the call went out; this phone now waits for the other one on its worker thread
		waitFor(() -> screen.statusText.getText().toString().equals(app.getString(R.string.connection_waiting)));

		// the other phone's part: START, the ids back, then the one vCard blob
		try (Socket peer = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(calls.get(0).get("p")))) {
			// A ten-second read timeout makes a stalled exchange fail instead of hanging the test.
			peer.setSoTimeout(10000);
			InputStream in = peer.getInputStream();
			OutputStream out = peer.getOutputStream();
			send(out, "START");
			// This phone's id list is sent back unchanged, so every id it offered is asked for.
			send(out, line(in));
			// The next line is a JSON header whose size says how many raw bytes follow the first
			// OK.
			int size = JsonParser.parseString(line(in)).getAsJsonObject().get("size").getAsInt();
			send(out, "OK");
			// readNBytes blocks until all size bytes have arrived. Both vCards come in this one
			// block.
			byte[] vcards = in.readNBytes(size);
			send(out, "OK");
			// After the second OK, this phone must end with DONE.
			assertEquals("DONE", line(in));
			String text = new String(vcards, StandardCharsets.UTF_8);
			assertTrue(text, text.contains("FN:Ann Lee") && text.contains("FN:Bob Ray"));
		}
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Both picked contacts were sent and none was skipped as already present.
		assertEquals("2 selected, 2 sent, 0 already on the other phone",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void thePhotosNotYetHereComeFromTheOtherPhone() throws Exception {
		// Each photo is filled with its own byte value, 1, 2 or 3, so their contents differ. The
		// third one is the file written below.
		byte[][] photos = { new byte[1500], new byte[2600], new byte[700] };
		for (int i = 0; i < 3; i++) {
			Arrays.fill(photos[i], (byte) (i + 1));
		}
		// the third photo is already on this phone (media id 1), and the scan has seen it
		File here = new File(app.getExternalFilesDir(null), "here.jpg");
		Files.write(here.toPath(), photos[2]);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, here.getPath());
		values.put(MediaStore.Images.Media.SIZE, photos[2].length);
		app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		ImageSyncManager images = (ImageSyncManager) ImageSyncManager.getInstance(app);
		listen(images);
		images.startSyncProcess();
		waitFor(() -> events.contains("endDeviceFetch"));
		// The hash of the one scanned item, the local photo, is sent as the third photo's hashkey.
		// This phone therefore asks only for the first two.
		String hash = images.itemsByLocalId.valueAt(0).computeHash();
		// Port 0 lets the system pick a free port, and backlog 1 allows one pending connection.
		// The chosen port is passed to ClientSideActivity below.
		try (ServerSocket listening = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// the other phone's part: after START the ids, then per file asked for its header, OK, bytes, OK
			Thread sender = new Thread(() -> {
				try (Socket peer = listening.accept()) {
					peer.setSoTimeout(10000);
					InputStream in = peer.getInputStream();
					OutputStream out = peer.getOutputStream();
					assertEquals("START", line(in));
					send(out, "{\"ids\":[{\"serverid\":-1,\"localid\":\"0\",\"size\":1500,\"hashkey\":\"a1\"},"
							+ "{\"serverid\":-1,\"localid\":\"1\",\"size\":2600,\"hashkey\":\"b2\"},"
							+ "{\"serverid\":-1,\"localid\":\"2\",\"size\":700,\"hashkey\":\"" + hash + "\"}]}");
					// This phone answers with the ids it wants. Each localid indexes photos, and
					// the header names the file sent<i>.jpg, the name the media store is queried
					// by below.
					for (JsonElement asked : JsonParser.parseString(line(in)).getAsJsonObject().getAsJsonArray("ids")) {
						int i = asked.getAsJsonObject().get("localid").getAsInt();
						send(out, "{\"size\":" + photos[i].length + ",\"name\":\"sent" + i + ".jpg\"}");
						assertEquals("OK", line(in));
						out.write(photos[i]);
						assertEquals("OK", line(in));
					}
					send(out, "DONE");
					// This phone must close the exchange with a lowercase end line.
					assertEquals("end", line(in));
				} catch (Exception e) {
					// An exception here ends only the sender thread and does not reach the test
					// thread. The dialog and media store checks after join are what catch a failed
					// exchange.
					throw new RuntimeException(e);
				}
			});
			sender.start();
			// as PushLaunchRunnable opens it for a call (push z=1)
			open(ClientSideActivity.class, new Intent(app, ClientSideActivity.class).putExtra("to", "" + phone)
					.putExtra("from", "" + otherPhone).putExtra("ip", "127.0.0.1")
					.putExtra("port", "" + listening.getLocalPort()).putExtra("type", 1));
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			// Waits up to ten seconds for the peer to finish before try-with-resources closes the
			// ServerSocket.
			sender.join(10000);
		}
		// Only two files were taken, since the third was already on this phone by hash.
		assertEquals("2 received", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		for (int i = 0; i < 2; i++) {
			// Each received file is found in the media store by display name, and its file on disk
			// must hold exactly the bytes that were sent.
			Cursor row = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
					MediaStore.Images.Media.DISPLAY_NAME + " = ?", new String[] { "sent" + i + ".jpg" }, null);
			assertTrue(row.moveToFirst());
			File file = new File(row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA)));
			row.close();
			assertArrayEquals(photos[i], Files.readAllBytes(file.toPath()));
		}
	}

	@Test
	public void aPhotoGoneSinceTheScanDoesNotPutTheNextOneOutOfStep() throws Exception {
		ImageSyncManager images = (ImageSyncManager) ImageSyncManager.getInstance(app);
		listen(images);
		File[] files = { new File(app.getExternalFilesDir(null), "gone.jpg"), new File(app.getExternalFilesDir(null), "kept.jpg") };
		// Both files get the same 2100 bytes of value 7, so either block can be compared with
		// kept.
		byte[] kept = new byte[2100];
		Arrays.fill(kept, (byte) 7);
		for (File file : files) {
			Files.write(file.toPath(), kept);
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, file.getPath());
			values.put(MediaStore.Images.Media.SIZE, kept.length);
			app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		images.startSyncProcess();
		waitFor(() -> events.contains("endDeviceFetch"));
		for (int i = 0; i < images.itemsByLocalId.size(); i++) {
			// Both scanned photos are selected, including the one deleted next.
			images.selectedIds.add(images.itemsByLocalId.keyAt(i));
		}
		// the first photo is deleted after the scan, before it is sent
		assertTrue(files[0].delete());
		DeviceSyncActivity screen = open(DeviceSyncActivity.class,
				new Intent(app, DeviceSyncActivity.class).putExtra("typeofsync", 1));
		ListView devices = screen.findViewById(R.id.list);
		waitFor(() -> devices.getAdapter() != null);
		devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
		List<Map<String, String>> calls = new ArrayList<Map<String, String>>();
		waitFor(() -> !calls.isEmpty() || calls.addAll(server.takePushes(otherPhone)));
		// Waits until this phone shows it is waiting for the connection before the peer connects.
		waitFor(() -> screen.statusText.getText().toString().equals(app.getString(R.string.connection_waiting)));
		List<byte[]> received = new ArrayList<byte[]>();
		List<String> early = new ArrayList<String>();
		// the other phone's part: START, the ids back, then per file its header, OK, its bytes, OK
		try (Socket peer = new Socket(InetAddress.getLoopbackAddress(), Integer.parseInt(calls.get(0).get("p")))) {
			peer.setSoTimeout(10000);
			InputStream in = peer.getInputStream();
			OutputStream out = peer.getOutputStream();
			send(out, "START");
			send(out, line(in));
			// Reads headers until DONE. Before each OK the peer sleeps 300 ms and then checks
			// available(), so bytes this phone writes before receiving its OK are noticed.
			for (String header = line(in); !header.equals("DONE"); header = line(in)) {
				Thread.sleep(300);
				// nothing of the file may come before this phone's OK
				if (in.available() > 0) early.add(header);
				send(out, "OK");
				// The block length comes from the size in that header, so a wrong size would shift
				// every later line.
				received.add(in.readNBytes(JsonParser.parseString(header).getAsJsonObject().get("size").getAsInt()));
				send(out, "OK");
			}
		}
		// No header may have been followed by file bytes before the OK.
		assertEquals(Arrays.asList(), early);
		// The deleted photo still gets a header and a block. The second block must be exactly the
		// kept photo's bytes, so the exchange stayed in step.
		assertEquals(2, received.size());
		assertArrayEquals(kept, received.get(1));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Two were selected, but only the kept photo counts as sent.
		assertEquals("2 selected, 1 sent, 0 already on the other phone",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void anEventFromTheOtherPhoneWithNoCalendarHereEndsTheTransfer() throws Exception {
		// A calendar with one event. Its byte length is used both in the id list and in the
		// header.
		byte[] vcal = ("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//test//EN\r\nBEGIN:VEVENT\r\nUID:lunch-1\r\n"
				+ "DTSTAMP:20260101T090000Z\r\nDTSTART:20260102T120000Z\r\nDTEND:20260102T130000Z\r\nSUMMARY:Lunch\r\n"
				+ "END:VEVENT\r\nEND:VCALENDAR\r\n").getBytes(StandardCharsets.UTF_8);
		try (ServerSocket listening = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			// the other phone's part: after START the event's id, then the one calendar blob, then DONE
			Thread sender = new Thread(() -> {
				try (Socket peer = listening.accept()) {
					peer.setSoTimeout(10000);
					InputStream in = peer.getInputStream();
					OutputStream out = peer.getOutputStream();
					assertEquals("START", line(in));
					send(out, "{\"ids\":[{\"serverid\":-1,\"localid\":\"0\",\"size\":" + vcal.length + ",\"hashkey\":\"e1\"}]}");
					// This phone must ask for the single event offered.
					assertEquals(1, JsonParser.parseString(line(in)).getAsJsonObject().getAsJsonArray("ids").size());
					// The header here carries only a size and no name.
					send(out, "{\"size\":" + vcal.length + "}");
					assertEquals("OK", line(in));
					out.write(vcal);
					assertEquals("OK", line(in));
					send(out, "DONE");
					assertEquals("end", line(in));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			sender.start();
			// as PushLaunchRunnable opens it for a call (push z=1); this phone has no calendar to put it in
			open(ClientSideActivity.class, new Intent(app, ClientSideActivity.class).putExtra("to", "" + phone)
					.putExtra("from", "" + otherPhone).putExtra("ip", "127.0.0.1")
					.putExtra("port", "" + listening.getLocalPort()).putExtra("type", 3));
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			sender.join(10000);
		}
		// With no calendar on this phone the event is not saved, so the count is zero even though
		// the exchange ran to its end.
		assertEquals("0 received", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void withNoOtherPhoneTheDeviceListSaysSo() throws Exception {
		get("deactivate", "sessiontoken=" + otherToken);
		DeviceSyncActivity screen = open(DeviceSyncActivity.class,
				new Intent(app, DeviceSyncActivity.class).putExtra("typeofsync", 2));
		// With no devices the screen closes itself, and the last toast must be the no_devices
		// text.
		waitFor(() -> screen.isFinishing());
		assertEquals(app.getString(R.string.no_devices), ShadowToast.getTextOfLatestToast());
	}
}
