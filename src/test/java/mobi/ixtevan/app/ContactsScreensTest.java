/*
 * Backs up, restores, deletes and lists contacts through the contacts screens, checking the result
 * on the server and in the contacts provider. setUp signs in with the services started for type 2,
 * the same type used for the server listing and uploads, and records the contacts manager's
 * events. Each test adds contacts locally or stores vCards on the server and runs scan, then taps
 * rows found by display name. The waits on endSync, endDownload or the server listing end each
 * test. One test taps before the manager's lists arrive, and one draws the fast-scroll preview
 * onto a recording Canvas to check where it lands.
 */
package mobi.ixtevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.nu.model.MediaListResponse;
import mobi.ixtevan.nu.model3.Contact;
import mobi.ixtevan.nu.util.IndexableListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The contacts jobs from the screens a user opens, against the replacement server and the
 * contacts provider stand-in.
 */
public class ContactsScreensTest extends AppTest {
	VCardContactManager contacts;

	@Before
	public void setUp() throws Exception {
		signIn(2);
		listen(contacts = (VCardContactManager) VCardContactManager.getInstance(app));
	}

	@Test
	public void twoContactsBackedUpAreOnTheServer() throws Exception {
		addContact("Ann", "Lee", "+15550101", "ann@example.com");
		addContact("Bob", "Ray", "+15550102", "bob@example.com");
		scan(contacts);
		Activity screen = open(ContactsSyncActivity.class);
		// A tap on a row selects that contact for the store.
		row(screen, "Ann Lee").performClick();
		row(screen, "Bob Ray").performClick();
		click(screen, R.id.txt_store);
		waitFor(() -> events.contains("endSync"));
		assertTrue(screen.isFinishing());
		List<String> names = new ArrayList<String>();
		MediaListResponse listed = onServer(2);
		for (int i = 0; i < listed.items.size(); i++) {
			names.add(((Contact) listed.items.valueAt(i)).getName());
		}
		// Sorted because the order of the server's listing is not relied on.
		Collections.sort(names);
		assertEquals(List.of("Ann Lee", "Bob Ray"), names);
	}

	@Test
	public void aContactAlreadyBackedUpIsAskedAboutAndOkBacksUpTheRest() throws Exception {
		addContact("Ann", "Lee", "+15550101", "ann@example.com");
		addContact("Bob", "Ray", "+15550102", "bob@example.com");
		scan(contacts);
		Activity screen = open(ContactsSyncActivity.class);
		// The first store sends only Ann, so she is on the server before the second one.
		row(screen, "Ann Lee").performClick();
		click(screen, R.id.txt_store);
		waitFor(() -> events.contains("endSync"));
		ShadowLooper.idleMainLooper();
		shown.pause().stop().destroy();
		// the closed screen no longer listens to the manager
		assertFalse(((Map<?, ?>) ReflectionHelpers.getField(contacts, "listeners")).containsKey("deviceEndSync"));
		// Cleared so the endSync from the first store can't satisfy the waits below.
		events.clear();
		screen = open(ContactsSyncActivity.class);
		row(screen, "Ann Lee").performClick();
		row(screen, "Bob Ray").performClick();
		click(screen, R.id.txt_store);
		// Ann is already backed up, so the store first shows a dialog and holds back the sync
		// until OK is tapped.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertFalse(events.contains("endSync"));
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		waitFor(() -> events.contains("endSync"));
		// Two items, not three: OK backs up Bob without storing Ann a second time.
		assertEquals(2, onServer(2).items.size());
	}

	@Test
	public void aFilteredListGivesEachRowItsContactAndTakesATapOnAHeader() throws Exception {
		addContact("Ann", "Lee", "+15550101", "ann@example.com");
		addContact("Bob", "Ray", "+15550102", "bob@example.com");
		scan(contacts);
		Activity screen = open(ContactsSyncActivity.class);
		click(screen, R.id.textviewfilter);
		// not in the cloud: both; A, Ann Lee, B, Bob Ray
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		ListView list = screen.findViewById(R.id.list);
		// Four rows: a header and a contact for each of A and B.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Bob Ray", ((Contact) list.getAdapter().getItem(3)).getName());
		// A header row has id -1; the click on it below must not throw, which is all this test
		// checks there.
		assertEquals(-1, list.getAdapter().getItemId(2));
		shadowOf(list).performItemClick(2);
	}

	@Test
	public void aSmartSyncSelectionIsKept() throws Exception {
		long ann = addContact("Ann", "Lee", "+15550101", "ann@example.com");
		long bob = addContact("Bob", "Ray", "+15550102", "bob@example.com");
		scan(contacts);
		// every new contact starts out kept backed up; Bob is taken out
		Activity screen = open(ContactsSmartSyncActivity.class);
		row(screen, "Bob Ray").performClick();
		screen.onBackPressed();
		// Raw ids are cast to int because the manager keys its items and selections by int.
		assertEquals(Collections.singleton((int) ann), contacts.lastSelectedIds);
		assertFalse(contacts.itemsByLocalId.get((int) bob).getSmartSync());
		Activity again = open(ContactsSmartSyncActivity.class);
		// The reopened screen reads its checkboxes from the saved selection.
		assertTrue(((CheckBox) row(again, "Ann Lee").findViewById(R.id.itemCheckBox)).isChecked());
		assertFalse(((CheckBox) row(again, "Bob Ray").findViewById(R.id.itemCheckBox)).isChecked());
	}

	@Test
	public void tapsWhileTheListsLoadDoNothingUntilTheContactsArrive() throws Exception {
		addContact("Ann", "Lee", "+15550101", null);
		storeOnServer(2, "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Carla Diaz\r\nEND:VCARD\r\n");
		// as startSyncProcess and startDownloadThread leave the manager while they read
		contacts.deviceFetching = true;
		contacts.cloudFetching = true;
		Activity sync = open(ContactsSyncActivity.class);
		// These taps come while both fetch flags are set; they must neither throw nor act before
		// the contacts arrive.
		sync.findViewById(R.id.textviewselectall).performClick();
		sync.findViewById(R.id.txt_share).performClick();
		Activity smart = open(ContactsSmartSyncActivity.class);
		smart.findViewById(R.id.textviewselectall).performClick();
		Activity download = open(ContactsDownloadActivity.class);
		download.findViewById(R.id.textviewselectall).performClick();
		download.findViewById(R.id.btn_share).performClick();
		// The real scan then loads the device and cloud lists into the screens already open.
		scan(contacts);
		// The download list gets its adapter only once the cloud contacts have arrived.
		waitFor(() -> ((ListView) download.findViewById(R.id.list)).getAdapter() != null);
		// row fails the test if the name is missing, so these calls check that each list filled.
		row(sync, "Ann Lee");
		row(smart, "Ann Lee");
		row(download, "Carla Diaz");
	}

	@Test
	public void aCloudOnlyContactIsRestoredWithNamePhonesAndEmails() throws Exception {
		// The card carries two numbers and two emails, each of which must come back as its own
		// row.
		storeOnServer(2, "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Diaz;Carla;;;\r\nFN:Carla Diaz\r\nTEL:+15550199\r\n"
				+ "TEL:+15550198\r\nEMAIL:carla@example.com\r\nEMAIL:cd@example.org\r\nEND:VCARD\r\n");
		scan(contacts);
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
		// Sorted by NUMBER in the query, so 198 comes before 199 whatever the order in the card.
		assertEquals(List.of("+15550198", "+15550199"), values(resolver.query(Phone.CONTENT_URI, null,
				Phone.CONTACT_ID + " = ?", id, Phone.NUMBER)));
		assertEquals(List.of("carla@example.com", "cd@example.org"), values(resolver.query(Email.CONTENT_URI, null,
				Email.CONTACT_ID + " = ?", id, Email.DATA)));
	}

	@Test
	public void theSectionPreviewOfAFastScrollTurnedOnAgainIsCentred() throws Exception {
		storeOnServer(2, "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Carla Diaz\r\nTEL:+15550199\r\nEND:VCARD\r\n");
		scan(contacts);
		Activity screen = open(ContactsDownloadActivity.class);
		IndexableListView list = screen.findViewById(R.id.list);
		// A positive width shows the list was laid out by setup, which the touch position below
		// needs.
		assertTrue(list.getWidth() > 0);
		// Fast scroll is turned off and on again before the touch.
		list.setFastScrollEnabled(false);
		list.setFastScrollEnabled(true);
		float dp = screen.getResources().getDisplayMetrics().density;
		// a touch on the index strip along the right edge shows the section's preview
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, list.getWidth() - 20 * dp, list.getHeight() / 2f, 0));
		List<RectF> drawn = new ArrayList<RectF>();
		// A Canvas that only records each rounded rectangle; the last one drawn is the preview,
		// drawn over the list.
		list.draw(new Canvas() {
			@Override
			public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
				drawn.add(new RectF(rect));
			}
		});
		RectF preview = drawn.get(drawn.size() - 1);
		// The preview must be centred in the list within one pixel on each axis.
		assertEquals(list.getWidth() / 2f, preview.centerX(), 1);
		assertEquals(list.getHeight() / 2f, preview.centerY(), 1);
	}

	@Test
	public void aRestoreOfCardsOfBothVersionsEnds() throws Exception {
		storeOnServer(2, "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Carla Diaz\r\nTEL:+15550199\r\nEND:VCARD\r\n");
		// One card of version 3.0 and one of version 2.1; the test passes only if endDownload
		// arrives for the pair before the wait times out.
		storeOnServer(2, "BEGIN:VCARD\r\nVERSION:2.1\r\nFN:Dan Fox\r\nTEL:+15550197\r\nEND:VCARD\r\n");
		scan(contacts);
		Activity screen = open(ContactsDownloadActivity.class);
		row(screen, "Carla Diaz").performClick();
		row(screen, "Dan Fox").performClick();
		click(screen, R.id.txt_download);
		waitFor(() -> events.contains("endDownload"));
	}

	static List<String> values(Cursor cursor) {
		List<String> values = new ArrayList<String>();
		// Reads DATA1 of every row, which holds the phone number or email address, then closes the
		// cursor.
		while (cursor.moveToNext()) {
			values.add(cursor.getString(cursor.getColumnIndex(Data.DATA1)));
		}
		cursor.close();
		return values;
	}

	@Test
	public void aContactDeletedOnTheCloudIsGoneThere() throws Exception {
		storeOnServer(2, "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Carla Diaz\r\nTEL:+15550199\r\nEND:VCARD\r\n");
		storeOnServer(2, "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Dan Fox\r\nTEL:+15550197\r\nEND:VCARD\r\n");
		scan(contacts);
		Activity screen = open(ContactsDownloadActivity.class);
		row(screen, "Carla Diaz").performClick();
		// Selecting a row shows the delete layout.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutdelete).getVisibility());
		click(screen, R.id.buttondelete);
		// The delete finishes on the server later, so the listing is polled; an interrupted call
		// counts as not done yet.
		waitFor(() -> {
			try {
				return onServer(2).items.size() == 1;
			} catch (InterruptedException e) {
				return false;
			}
		});
		// Only Dan is left after Carla's deletion.
		assertEquals("Dan Fox", ((Contact) onServer(2).items.valueAt(0)).getName());
	}

	@Test
	public void aDownloadWithNothingSelectedStartsNothing() throws Exception {
		storeOnServer(2, "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Carla Diaz\r\nEND:VCARD\r\n");
		scan(contacts);
		Activity screen = open(ContactsDownloadActivity.class);
		click(screen, R.id.txt_download);
		// With no row selected, no startDownload event is published and the screen stays open.
		assertFalse(events.contains("startDownload"));
		assertFalse(screen.isFinishing());
		// startDownload returns false for an empty selection without a message
		assertNull(ShadowToast.getLatestToast());
	}
}
