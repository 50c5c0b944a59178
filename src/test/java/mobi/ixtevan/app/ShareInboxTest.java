/*
 * Drives contact sharing from one account to another through the real screens, then reads the
 * result as the receiving account would. The first half detects and backs up local contacts, opens
 * ShareActivity, and shares two of them with the registered account while the unregistered contact
 * is offered an SMS invite. The second half signs the same app in as the recipient, opens
 * InboxActivity and saves the conversation into the contacts provider. Other tests check how the
 * share list is grouped under letters, that sharing with nobody chosen is refused, and that a
 * conversation dates its header by the local day. Background work reports progress through
 * `events`, so each step waits on a count of those events rather than on time.
 */
package mobi.ixtevan.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.Contacts;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

import mobi.ixtevan.calendarsync.managers.AccountManager;
import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.nu.adapter.ContactsAdapter2;
import mobi.ixtevan.nu.adapter.ConversationAdapter;
import mobi.ixtevan.nu.model2.TransferJob;
import mobi.ixtevan.nu.model3.Contact;
import mobi.ixtevan.nu.util.CloudPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/**
 * Sharing contacts with another user of the service and that user's inbox, from the screens a
 * user opens, against the replacement server and the contacts provider stand-in.
 */
public class ShareInboxTest extends AppTest {
	/**
	 * The recipient's session token and the phone number it was registered with; the token is held
	 * until the second half of the long test signs in with it.
	 */
	String bea, beaPhone;

	/** Ann and Bea sign up; the phone is Ann's. */
	@Before
	public void setUp() throws Exception {
		beaPhone = "+96132" + users;
		bea = register("Bea", beaPhone);
		// The app's session belongs to the sender from here on; the recipient's token only takes
		// over when the test switches phones.
		CloudPrefs.setSessionToken(app, register("Ann", "+96131" + users));
		startServices(2);
		// as the home screen's subscription check leaves it
		AccountManager.getInstance(app).subscribed = true;
		// Registers the contact manager with `listen`, so the event names the waits below poll for
		// come from this manager.
		listen(VCardContactManager.getInstance(app));
	}

	/**
	 * Reads every display name in the contacts provider and sorts it, so assertions do not depend
	 * on insertion order; with no rows it returns an empty list.
	 */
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
		open(HomePageActivity.class);
		addContact("Bea", "Two", beaPhone, null);
		addContact("Carla", "Diaz", "+15550199", null);
		addContact("Dan", "Fox", "+15550197", null);
		VCardContactManager contacts = (VCardContactManager) VCardContactManager.getInstance(app);
		contacts.startSyncProcess();
		contacts.startDownloadThread();
		// One `endCloudFetch` comes from `startSyncProcess` and one from `startDownloadThread`, so
		// a count of two means both have finished, not just the first.
		waitFor(() -> events.contains("endDetectContacts") && Collections.frequency(events, "endCloudFetch") >= 2);
		Activity phone = open(ContactsSyncActivity.class);
		// Only two rows are picked; the recipient's own card stays unselected, which is why it
		// never reaches her inbox.
		row(phone, "Carla Diaz").performClick();
		row(phone, "Dan Fox").performClick();
		click(phone, R.id.txt_share);
		// not backed up yet: Sync stores them, then the share screen opens
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Peeking leaves the started intent queued, so `getNextStartedActivity` below can still
		// take it and open the share screen with its extras.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		// Snapshotting the count makes the next wait target the detection that ShareActivity
		// starts itself, not one finished earlier.
		int detected = Collections.frequency(events, "endDetectContacts");
		ShareActivity share = open(ShareActivity.class, shadowOf(app).getNextStartedActivity());
		waitFor(() -> Collections.frequency(events, "endDetectContacts") > detected);
		// Carla has no account: she is invited by SMS, in the text the home page fetched
		row(share, "Carla Diaz").performClick();
		// Tapping a contact with no account starts an SMS intent; only a non-empty body is
		// required, since its text comes from the server.
		assertFalse(shadowOf(share).getNextStartedActivity().getStringExtra("sms_body").isEmpty());
		row(share, "Bea Two").performClick();
		click(share, R.id.txt_sync);
		// The share screen finishes itself once the share completes, so waiting on `isFinishing`
		// is the signal that the upload is done.
		waitFor(share::isFinishing);
		assertEquals("Successfully shared content", ShadowToast.getTextOfLatestToast());

		// Bea, on her own phone
		VCardContactManager.getInstance(app).clearSyncFiles();
		Host.install();
		CloudPrefs.setSessionToken(app, bea);
		// `getInstance` is called again and the result is listened to afresh, so events keep
		// reaching `events` after the switch.
		listen(VCardContactManager.getInstance(app));
		InboxActivity inbox = open(InboxActivity.class);
		waitFor(() -> inbox.inboxAdapter != null);
		// Exactly one inbox entry, sent by the sender and labelled with the name the sender
		// registered under.
		assertEquals(1, inbox.inboxAdapter.getCount());
		assertEquals("Ann", ((TextView) inbox.inboxAdapter.getView(0, null, inbox.listView)
				.findViewById(R.id.contactnametv)).getText().toString());
		// Select all and Back (the phone's Back; Robolectric's only finishes) before the
		// conversation's messages arrive: their late answer finds it closed
		shadowOf(inbox.listView).performItemClick(0);
		inbox.getFragmentManager().executePendingTransactions();
		inbox.findViewById(R.id.textviewselectall).performClick();
		inbox.getFragmentManager().popBackStackImmediate();
		// Waiting until the AsyncTask pool has no active thread ensures the conversation's late
		// answer has come back; idling the main looper then delivers it to the closed screen,
		// which must not fail.
		waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
		ShadowLooper.idleMainLooper();
		// The same conversation is reopened, this time waiting for its message list before
		// selecting anything.
		shadowOf(inbox.listView).performItemClick(0);
		ShadowLooper.idleMainLooper();
		ListView conversation = inbox.findViewById(R.id.viewcontainer).findViewById(R.id.list);
		waitFor(() -> conversation.getAdapter() != null);
		click(inbox, R.id.textviewselectall);
		click(inbox, R.id.llsave);
		waitFor(() -> events.contains("endShareDownload"));
		// The recipient's contacts hold exactly the two shared cards, in the sorted order
		// `phoneContacts` returns.
		assertEquals(List.of("Carla Diaz", "Dan Fox"), phoneContacts());

		View message = conversation.getAdapter().getView(0, null, conversation);
		// A long click reveals the message's save button; saving the only message empties the
		// conversation, and Back then shows an empty inbox.
		message.performLongClick();
		message.findViewById(R.id.savebutton).performClick();
		waitFor(() -> conversation.getAdapter().getCount() == 0);
		inbox.onBackPressed();
		waitFor(() -> inbox.inboxAdapter.getCount() == 0);
	}

	@Test
	public void sharingWithNoOneChosenAsksToChooseAndStays() throws Exception {
		// Opened directly with the same extras the sectioning test uses, so no contact is chosen
		// before Share is tapped.
		ShareActivity share = open(ShareActivity.class, new Intent(app, ShareActivity.class)
				.putExtra("typeofsync", 2).putExtra("oncloud", true));
		waitFor(() -> events.contains("endDetectContacts"));
		click(share, R.id.txt_sync);
		assertEquals("Please select at least one contact to share with.", ShadowToast.getTextOfLatestToast());
		// The screen stays open, so the user can pick someone and try again.
		assertFalse(share.isFinishing());
	}

	@Test
	public void theShareListPutsEachContactUnderItsLetterAndGivesItBackByRow() throws Exception {
		addContact("Zoe", "Ito", "+15550191", null);
		addContact("Élodie", "Roux", "+15550192", null);
		addContact("Bob", "Ng", "+15550193", null);
		VCardContactManager contacts = (VCardContactManager) VCardContactManager.getInstance(app);
		contacts.startSyncProcess();
		contacts.startDownloadThread();
		waitFor(() -> events.contains("endDetectContacts") && Collections.frequency(events, "endCloudFetch") >= 2);
		int detected = Collections.frequency(events, "endDetectContacts");
		ShareActivity share = open(ShareActivity.class, new Intent(app, ShareActivity.class)
				.putExtra("typeofsync", 2).putExtra("oncloud", true));
		waitFor(() -> Collections.frequency(events, "endDetectContacts") > detected);
		ListView list = share.findViewById(R.id.list);
		ContactsAdapter2 adapter = (ContactsAdapter2) list.getAdapter();
		// B, Bob Ng, Z, Zoe Ito, then a name that starts with a letter beyond A to Z under #
		assertArrayEquals(new Object[] { "B", "Z", "#" }, adapter.getSections());
		// Adapter positions run 0 "B", 1 Bob Ng, 2 "Z", 3 Zoe Ito, 4 "#", 5 Élodie Roux, so
		// position 4 is the third header.
		assertEquals("#", ((TextView) adapter.getView(4, null, list).findViewById(R.id.title)).getText().toString());
		// Header rows have no contact behind them, so `getItem` returns null for them.
		assertNull(adapter.getItem(2));
		assertEquals("Zoe Ito", ((Contact) adapter.getItem(3)).getDisplayName());
		assertEquals("Élodie Roux", ((Contact) adapter.getItem(5)).getDisplayName());
		// by id, the order they were added in
		adapter.sortBy(2);
		// `getContact` indexes contacts alone, without header rows, so 0 to 2 are the three
		// contacts in the new order.
		assertEquals(List.of("Zoe Ito", "Élodie Roux", "Bob Ng"), List.of(adapter.getContact(0).getDisplayName(),
				adapter.getContact(1).getDisplayName(), adapter.getContact(2).getDisplayName()));
	}

	@Test
	public void aConversationHeadsEachLocalDayOnce() throws Exception {
		// The default zone is process-wide; it is saved here and restored in `finally`, so later
		// tests do not run in New York time.
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			SparseArray<TransferJob> messages = new SparseArray<TransferJob>();
			// 23:30 on Nov 14 and 00:30 on Nov 15 in New York, both on Nov 15 in UTC
			messages.put(1, new TransferJob(1, "Bea", "", "2", "1", "1700022600", null));
			messages.put(2, new TransferJob(2, "Bea", "", "2", "1", "1700026200", null));
			ListView list = new ListView(app);
			ConversationAdapter conversation = new ConversationAdapter(app, messages, 0);
			// Position 1 must show a date header with the New York day, not the UTC one the two
			// timestamps share.
			View earlier = conversation.getView(1, null, list);
			assertEquals(View.VISIBLE, earlier.findViewById(R.id.header_date).getVisibility());
			assertEquals("Nov 14, 2023", ((TextView) earlier.findViewById(R.id.txt_monthdate)).getText().toString());
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
