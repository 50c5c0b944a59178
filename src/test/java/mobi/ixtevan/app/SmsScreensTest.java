/*
 * Runs the SMS backup and restore jobs through SMSSyncActivity, SMSSmartSyncActivity and
 * SMSDownloadActivity, with the SmsSyncManager singleton doing the work. Each test seeds messages
 * on the device with `addSms` and on the server with `storeOnServer`, and scans so the manager's
 * lists are filled. It then taps buttons and checks the server's list, the SMS inbox provider, or
 * the manager's counters. Background jobs report through `events`, which the tests wait on before
 * asserting.
 */
package mobi.ixtevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import mobi.ixtevan.calendarsync.managers.SmsSyncManager;
import mobi.ixtevan.calendarsync.managers.SyncTaskManager;
import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.fragments.ContactsConflictFragment2;
import mobi.ixtevan.nu.model3.SmsMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The SMS jobs from the screens a user opens, against the replacement server and the SMS
 * provider stand-in.
 */
public class SmsScreensTest extends AppTest {
	/**
	 * Held as the base type; tests read the manager's shared state directly, such as
	 * `itemsByLocalId`, the download counters and the fetching flags.
	 */
	SyncTaskManager manager;

	@Before
	public void setUp() throws Exception {
		signIn(4);
		listen(manager = SmsSyncManager.getInstance(app));
	}

	/**
	 * Scans first so the screen opens with the manager's lists already filled, then taps Store and
	 * returns at once, leaving each test to wait for what it needs.
	 */
	SMSSyncActivity store() throws InterruptedException {
		scan(manager);
		SMSSyncActivity screen = open(SMSSyncActivity.class);
		screen.findViewById(R.id.txt_store).performClick();
		return screen;
	}

	@Test
	public void storeBacksUpEveryMessage() throws Exception {
		addSms("555-0101", "Hello");
		addSms("555-0102", "See you at 8");
		addSms("555-0103", "On my way");
		SMSSyncActivity screen = store();
		waitFor(() -> events.contains("endSync"));
		assertEquals(3, onServer(4).items.size());
		// A finished store closes the screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void messagesAlreadyInTheCloudAreListedAndOkStoresTheRest() throws Exception {
		addSms("555-0101", "Hello");
		scan(manager);
		// The server copy is made from the scanned message's own JSON, so it matches the device
		// message; the second message is added only after this scan.
		storeOnServer(4, ((SmsMessage) manager.itemsByLocalId.valueAt(0)).getJson());
		addSms("555-0102", "See you at 8");
		ContactsConflictFragment2 conflicts = store().getConflictFragment();
		waitFor(() -> conflicts.getDialog() != null);
		// The conflict list holds just the message already in the cloud.
		assertEquals(1, ((ListView) conflicts.getDialog().findViewById(R.id.list)).getAdapter().getCount());
		conflicts.getDialog().findViewById(R.id.okButton).performClick();
		waitFor(() -> events.contains("endSync"));
		// Two items: the copy stored beforehand and the new message, so OK uploaded only the rest,
		// not the duplicate.
		assertEquals(2, onServer(4).items.size());
	}

	@Test
	public void aMessageOnlyInTheCloudIsRestoredWithItsAddressBodyAndDate() throws Exception {
		// A message stored only on the server, with the date in milliseconds as a string.
		storeOnServer(4, "{\"address\":\"555-0199\",\"body\":\"From the cloud\",\"date\":\"1690000000000\",\"type\":\"1\"}");
		scan(manager);
		SMSDownloadActivity screen = open(SMSDownloadActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		// Tapping a row's layout selects that message for download.
		list.getAdapter().getView(0, null, list).findViewById(R.id.relativeLayout).performClick();
		screen.findViewById(R.id.txt_download).performClick();
		waitFor(() -> events.contains("endDownload"));
		Cursor row = app.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals("555-0199", row.getString(row.getColumnIndex("address")));
		assertEquals("From the cloud", row.getString(row.getColumnIndex("body")));
		// The date string is written back unchanged as a long.
		assertEquals(1690000000000L, row.getLong(row.getColumnIndex("date")));
		row.close();
	}

	@Test
	public void aRestoreTheServerRefusesCountsAsFailed() throws Exception {
		storeOnServer(4, "{\"address\":\"555-0199\",\"body\":\"From the cloud\",\"date\":\"1690000000000\",\"type\":\"1\"}");
		scan(manager);
		SMSDownloadActivity screen = open(SMSDownloadActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list);
		list.getAdapter().getView(0, null, list).findViewById(R.id.relativeLayout).performClick();
		// the phone is unlinked on the server, which then answers the download with an error
		call(CloudApi.newDeactivateDevice(app));
		screen.findViewById(R.id.txt_download).performClick();
		waitFor(() -> events.contains("endDownload"));
		// The refused download is counted as failed, never as completed.
		assertEquals(0, manager.completedDownloads);
		assertEquals(1, manager.failedDownloads);
	}

	@Test
	public void tapsWhileTheListsLoadDoNothingUntilTheMessagesArrive() throws Exception {
		addSms("555-0101", "Hello");
		storeOnServer(4, "{\"address\":\"555-0199\",\"body\":\"From the cloud\",\"date\":\"1690000000000\",\"type\":\"1\"}");
		// as startSyncProcess and startDownloadThread leave the manager while they read
		manager.deviceFetching = true;
		manager.cloudFetching = true;
		SMSSmartSyncActivity pick = open(SMSSmartSyncActivity.class);
		pick.findViewById(R.id.textviewselectall).performClick();
		SMSDownloadActivity screen = open(SMSDownloadActivity.class);
		screen.findViewById(R.id.textviewselectall).performClick();
		screen.findViewById(R.id.buttondelete).performClick();
		screen.findViewById(R.id.txt_download).performClick();
		assertFalse(events.contains("startDownload"));
		// The real scan fills the lists and clears the loading state, after which both screens
		// build their adapters.
		scan(manager);
		ListView list = (ListView) screen.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null && ((ListView) pick.findViewById(R.id.list)).getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		// One row each: the picker lists the device message, the download screen the cloud one, so
		// the earlier Delete tap removed nothing.
		assertEquals(1, ((ListView) pick.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void smartSyncCountsOnlyThePickedMessages() throws Exception {
		addSms("555-0101", "Hello");
		addSms("555-0102", "See you at 8");
		addSms("555-0103", "On my way");
		scan(manager);
		SMSSmartSyncActivity pick = open(SMSSmartSyncActivity.class);
		ListView list = (ListView) pick.findViewById(R.id.list);
		list.getAdapter().getView(0, null, list).findViewById(R.id.relativeLayout).performClick();
		// the box itself, not the row around it
		list.getAdapter().getView(1, null, list).findViewById(R.id.itemCheckBox).performClick();
		// The view is built again, so the state is read from the adapter rather than from the
		// clicked view.
		assertFalse(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.itemCheckBox)).isChecked());
		pick.onBackPressed();
		SMSSyncActivity screen = open(SMSSyncActivity.class);
		TextView count = (TextView) screen.findViewById(R.id.sms_stat_quantity);
		// The count is a number followed by the `sms_suffix` string; of three messages only one
		// remains picked.
		assertEquals("1 " + screen.getString(R.string.sms_suffix), count.getText().toString());
	}

	@Test
	public void aPhoneWithNoMessagesShowsNoneAndStoresNothing() throws Exception {
		scan(manager);
		SMSSyncActivity screen = open(SMSSyncActivity.class);
		TextView count = (TextView) screen.findViewById(R.id.sms_stat_quantity);
		assertEquals("0 " + screen.getString(R.string.sms_suffix), count.getText().toString());
		screen.findViewById(R.id.txt_store).performClick();
		// The toast may be posted from the background, so the test waits for it instead of reading
		// it at once.
		waitFor(() -> screen.getString(R.string.no_content_selected).equals(ShadowToast.getTextOfLatestToast()));
		SMSSmartSyncActivity pick = open(SMSSmartSyncActivity.class);
		assertEquals(View.VISIBLE, pick.findViewById(R.id.layout_empty).getVisibility());
	}
}
