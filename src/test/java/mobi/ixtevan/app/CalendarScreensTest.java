/*
 * Backs up and restores calendar events through the calendar screens, checking the outcome in the
 * server's listing and in the calendar provider. setUp signs in with the services started for type
 * 3, the same type used for the server listing, and records the calendar manager's events. Each
 * test inserts events, runs scan so the manager holds both the device and the cloud lists, then
 * taps a screen and waits for endSync or endDownload before checking. Dates are picked through the
 * real date dialogs.
 */
package mobi.ixtevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import mobi.ixtevan.calendarsync.managers.CalendarSyncManager;
import mobi.ixtevan.nu.model.MediaListResponse;
import mobi.ixtevan.nu.model3.CalendarEvent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The calendar jobs from the screens a user opens, against the replacement server and the
 * calendar provider stand-in.
 */
public class CalendarScreensTest extends AppTest {
	CalendarSyncManager manager;

	@Before
	public void setUp() throws Exception {
		signIn(3);
		listen(manager = (CalendarSyncManager) CalendarSyncManager.getInstance(app));
	}

	long at(int year, int month, int day) {
		// Months are given from 1 and turned into GregorianCalendar's 0-based month, at 09:00
		// local time; at(2024, 1, 10) is January 10.
		return new GregorianCalendar(year, month - 1, day, 9, 0).getTimeInMillis();
	}

	void addEvents(long... starts) {
		ContentValues calendar = new ContentValues();
		calendar.put(Calendars.CALENDAR_DISPLAY_NAME, "Home");
		// Each call inserts a new "Home" calendar, and its id is read from the last path segment
		// of the returned Uri.
		long id = Long.parseLong(app.getContentResolver().insert(Calendars.CONTENT_URI, calendar).getLastPathSegment());
		for (long start : starts) {
			ContentValues event = new ContentValues();
			event.put(Events.CALENDAR_ID, id);
			// The title carries the start in milliseconds, so every title is unique and a test can
			// name one event.
			event.put(Events.TITLE, "Event " + start);
			event.put(Events.DTSTART, start);
			// Every event lasts 3600000 ms, one hour.
			event.put(Events.DTEND, start + 3600000);
			app.getContentResolver().insert(Events.CONTENT_URI, event);
		}
	}

	/** Picks a date in the dialog a date view opens, as the user does. */
	static void pick(CalendarSyncActivity screen, int viewId, int year, int month, int day) {
		screen.findViewById(viewId).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate also takes a 0-based month.
		dialog.updateDate(year, month - 1, day);
		dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	CalendarSyncActivity openWithRange(int[] from, int[] to) {
		CalendarSyncActivity screen = open(CalendarSyncActivity.class);
		((CheckBox) screen.findViewById(R.id.checkboxcalendarsync)).setChecked(false);
		pick(screen, R.id.textviewfromdate, from[0], from[1], from[2]);
		pick(screen, R.id.textviewtodate, to[0], to[1], to[2]);
		return screen;
	}

	List<String> titlesOnServer() throws InterruptedException {
		MediaListResponse listed = onServer(3);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < listed.items.size(); i++) {
			// Items are read by index with valueAt; callers only count the titles or check
			// membership, never their order.
			titles.add(((CalendarEvent) listed.items.valueAt(i)).getTitle());
		}
		return titles;
	}

	void storeAll() throws InterruptedException {
		// A scan runs before the store, and events is cleared so the wait sees only this store's
		// endSync. The screen is destroyed afterwards so a second storeAll opens a new one.
		scan(manager);
		events.clear();
		CalendarSyncActivity screen = open(CalendarSyncActivity.class);
		screen.findViewById(R.id.txt_store).performClick();
		waitFor(() -> events.contains("endSync"));
		assertTrue(screen.isFinishing());
		shown.pause().stop().destroy();
	}

	@Test
	public void storeBacksUpAllEventsAndLaterOnlyTheNewOnes() throws Exception {
		addEvents(at(2024, 1, 10), at(2024, 3, 5));
		storeAll();
		assertEquals(2, titlesOnServer().size());
		addEvents(at(2024, 4, 1));
		storeAll();
		// Three, not five: the second store sent only the newly added event.
		assertEquals(3, titlesOnServer().size());
	}

	@Test
	public void aRangeBacksUpOnlyTheEventsInsideIt() throws Exception {
		addEvents(at(2024, 1, 10), at(2024, 1, 20), at(2024, 3, 5));
		scan(manager);
		// Of the events on the 10th, the 20th and March 5th, only the two January ones lie inside
		// the range, so two titles are listed.
		CalendarSyncActivity screen = openWithRange(new int[] { 2024, 1, 1 }, new int[] { 2024, 1, 31 });
		screen.findViewById(R.id.txt_store).performClick();
		waitFor(() -> events.contains("endSync"));
		List<String> titles = titlesOnServer();
		assertEquals(2, titles.size());
		assertTrue(titles.contains("Event " + at(2024, 1, 20)));
	}

	@Test
	public void aRangeEndingBeforeItStartsIsRefused() throws Exception {
		addEvents(at(2024, 1, 10));
		scan(manager);
		CalendarSyncActivity screen = openWithRange(new int[] { 2024, 2, 10 }, new int[] { 2024, 2, 1 });
		screen.findViewById(R.id.txt_store).performClick();
		// The end comes before the start, so a toast refuses the store and the server list stays
		// empty.
		assertEquals(screen.getString(R.string.calendar_range_invalid), ShadowToast.getTextOfLatestToast());
		assertEquals(0, titlesOnServer().size());
	}

	@Test
	public void smartSyncKeepsOnlyThePickedEvents() throws Exception {
		addEvents(at(2024, 1, 10), at(2024, 1, 20));
		scan(manager);
		// After the scan both events are selected; tapping the first row deselects it, and leaving
		// the screen keeps the count at 1.
		assertEquals(2, manager.selectedCount);
		CalendarSmartSyncActivity screen = open(CalendarSmartSyncActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.listview);
		list.getAdapter().getView(0, null, list).findViewById(R.id.relativeLayout).performClick();
		screen.onBackPressed();
		assertEquals(1, manager.selectedCount);
	}

	@Test
	public void anEventOnlyInTheCloudIsRestoredWithItsTitleAndTimes() throws Exception {
		// Only the calendar is inserted, so the Events table starts empty and the query below sees
		// just the restored event.
		addEvents();
		storeOnServer(3, "BEGIN:VEVENT\r\nUID:dentist@example.com\r\nDTSTAMP:20240101T000000Z\r\nSUMMARY:Dentist\r\n"
				+ "DTSTART:20240115T090000Z\r\nDTEND:20240115T100000Z\r\nEND:VEVENT\r\n");
		scan(manager);
		CalendarDownloadActivity screen = open(CalendarDownloadActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).findViewById(R.id.relativeLayout).performClick();
		screen.findViewById(R.id.txt_download).performClick();
		waitFor(() -> events.contains("endDownload"));
		Cursor row = app.getContentResolver().query(Events.CONTENT_URI, null, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals("Dentist", row.getString(row.getColumnIndex(Events.TITLE)));
		// The expected values are the card's DTSTART and DTEND in epoch milliseconds; they differ
		// by 3600000, the card's one hour.
		assertEquals(1705309200000L, row.getLong(row.getColumnIndex(Events.DTSTART)));
		assertEquals(1705312800000L, row.getLong(row.getColumnIndex(Events.DTEND)));
		row.close();
		// The download screen finishes once the restore has ended.
		assertTrue(screen.isFinishing());
	}
}
