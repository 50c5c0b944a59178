/*
 * Lets the user pick a date range or the whole calendar, then either uploads the selected device
 * events or opens DeviceSyncActivity for a sync. init wires the two buttons, the checkbox and the
 * date fields, then subscribes five listeners to the CalendarSyncManager; onDestroy removes them.
 * Both buttons follow the same order: network check, then validateDateRange, which works out the
 * timestamps and asks the manager to select events in range, then a check of the manager's
 * selectedIds. The checkbox toggles syncChecked and hides the date fields.
 */
package mobi.ixtevan.app;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.calendarsync.managers.CalendarSyncManager;
import mobi.ixtevan.nu.util.NavigationPaths;
import mobi.ixtevan.nu.util.NetworkUtil;

public class CalendarSyncActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Both stay 0 until validateDateRange sets them; a failed parse keeps the previous value.
	 */
	private long fromTimestamp = 0, toTimestamp = 0;

	/**
	 * True means the whole calendar, with the date fields hidden; this is also the starting state.
	 */
	private boolean syncChecked = true;
	/**
	 * Each listener is created once and kept, because unsubscribe must receive the same object
	 * that subscribe got.
	 */
	private EventListener endDeviceFetchListener = new CalendarFetchEndListener(this), progressListener = new CalendarNoopListener(
			this), endSyncListener = new CalendarSyncEndListener(this),
			startSyncListener = new CalendarStartSyncListener(this);

	TextView fromDateView, toDateView;
	CheckBox syncCheckBox;
	private CalendarSyncManager syncManager;
	// This screen lists no conflicts: events already in the cloud are left out and the rest stored.
	private EventListener conflictListener = e -> syncManager.startUpload();

	@SuppressLint("SimpleDateFormat")
	private boolean validateDateRange() {

		boolean valid = true;

		if (!isSyncChecked()) {

			// Both texts are parsed as dd-MM-yyyy in the default time zone, which gives midnight
			// of that day.
			String fromS = fromDateView.getText().toString();

			DateFormat df = new SimpleDateFormat("dd-MM-yyyy");

			try {
				Date from = df.parse(fromS);
				fromTimestamp = from.getTime();
				Log.v("jdoe", "fromts is " + fromTimestamp);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			String toS = toDateView.getText().toString();

			try {
				Date to = df.parse(toS);
				toTimestamp = to.getTime();
				Log.v("jdoe", "fromts is " + toTimestamp);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

			// Equal days are rejected: with "05-03-2014" in both fields the timestamps match and
			// valid becomes false. The same happens on a first call where both parses fail, since
			// both values stay 0.
			if (fromTimestamp >= toTimestamp)
				valid = false;
		} else {
			// The widest long range, so selectInRange takes every event regardless of its time.
			fromTimestamp = Long.MIN_VALUE;
			toTimestamp = Long.MAX_VALUE;
		}

		// Selection only changes when a calendar is present and the range passed; otherwise
		// selectedIds keeps its earlier contents.
		if (syncManager.googleCalendar != null && valid) {
			syncManager.selectInRange(fromTimestamp, toTimestamp);
		}

		return valid;
	}

	private boolean isSyncChecked() {
		Log.d("CalendarSyncActivity", "isChecked? : " + syncChecked);
		return syncChecked;
	}

	/**
	 * A static entry point to setDateViewsVisible for callers that hold the activity.
	 */
	static void update(CalendarSyncActivity activity, boolean isChecked) {
		activity.setDateViewsVisible(isChecked);
	}

	private void setDateViewsVisible(boolean isChecked) {

		Log.d("CalendarSyncActivity", "checkchanged: " + String.valueOf(isChecked));

		syncChecked = isChecked;

		if (isChecked) {
			// GONE also drops the fields from the layout while the whole calendar is chosen.
			fromDateView.setVisibility(View.GONE);
			toDateView.setVisibility(View.GONE);
		} else {
			fromDateView.setVisibility(View.VISIBLE);
			toDateView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		Cloud3.sendScreen(context, NavigationPaths.DEVICE_VIEW_EVENTS);
		findViewById(R.id.txt_store).setOnClickListener(this);
		findViewById(R.id.txt_sync).setOnClickListener(this);
		syncCheckBox = (CheckBox) findViewById(R.id.checkboxcalendarsync);
		fromDateView = (TextView) findViewById(R.id.textviewfromdate);
		toDateView = (TextView) findViewById(R.id.textviewtodate);

		syncCheckBox.setOnCheckedChangeListener(new CalendarSyncToggleListener(
				this));
		// The manager is fetched before the subscriptions, and every later method here relies on
		// it being set.
		syncManager = (CalendarSyncManager) CalendarSyncManager.getInstance(context);
		// These five subscriptions are removed in unregisterListeners from onDestroy; keep the two
		// lists in step.
		syncManager.subscribe("startSync", startSyncListener);
		syncManager.subscribe("progressChanged", progressListener);
		syncManager.subscribe("endSync", endSyncListener);
		syncManager.subscribe("endDeviceFetch", endDeviceFetchListener);
		syncManager.subscribe("openConflicts", conflictListener);

		// A device scan still running when the screen opens shows the loader until endDeviceFetch.
		if (syncManager.deviceFetching) {
			showLoading();
		}
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_calendarsync;
	}

	public void onSyncDone() {
		Log.v("jdoe", "done sync ");
	}

	public void unregisterListeners() {
		syncManager.unsubscribe("progressChanged", progressListener);
		syncManager.unsubscribe("endSync", endSyncListener);
		syncManager.unsubscribe("startSync", startSyncListener);
		syncManager.unsubscribe("endDeviceFetch", endDeviceFetchListener);
		syncManager.unsubscribe("openConflicts", conflictListener);
	}

	public void onCalendarStorePressed(View v) {

		// With no network, nothing is validated or selected.
		if (NetworkUtil.isNetworkAvailable(context)) {

			boolean valid = validateDateRange();
			if (syncManager.googleCalendar != null && valid) {
				// A non-empty selection is uploaded directly from this screen.
				if (syncManager.selectedIds != null && syncManager.selectedIds.size() > 0) {
					syncManager.startUpload();
					Log.d("CalendarSyncActivity", "started sync");
				} else if (syncManager.selectedIds.size() == 0) {
					Toast.makeText(context,
							this.getResources().getString(R.string.calendar_empty),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// The message depends on which check failed: an invalid range gives
				// calendar_range_invalid, while a valid range with no Google calendar gives
				// calendar_not_found.
				String message = this.getResources().getString(
						R.string.calendar_range_invalid);
				if (valid)
					message = this.getResources().getString(
							R.string.calendar_not_found);
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}

		} else
			Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT)
					.show();
	}

	/**
	 * Runs the same checks as the store button, but on success opens DeviceSyncActivity with
	 * typeofsync 3 instead of uploading here.
	 */
	public void onCalendarSyncPressed(View v) {

		if (NetworkUtil.isNetworkAvailable(context)) {
			boolean valid = validateDateRange();

			if (syncManager.googleCalendar != null && valid) {
				if (syncManager.selectedIds != null && syncManager.selectedIds.size() > 0) {

					Intent i = new Intent(context, DeviceSyncActivity.class);
					i.putExtra("typeofsync", 3);
					this.startActivity(i);
					Log.d("CalendarSyncActivity", "started sync");
				} else if (syncManager.selectedIds.size() == 0) {
					Toast.makeText(context,
							this.getResources().getString(R.string.calendar_empty),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				String message = this.getResources().getString(
						R.string.calendar_range_invalid);
				if (valid)
					message = this.getResources().getString(
							R.string.calendar_not_found);
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		} else
			Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT)
					.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_sync:
			onCalendarSyncPressed(v);
			break;
		case R.id.txt_store:
			onCalendarStorePressed(v);
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// These ids match the showDialog calls in onFromButtonPressed and onToButtonPressed; any
		// other id gets no dialog.
		if (id == 120) {
			DatePickerDialog dialog = new DatePickerDialog(this,
					new StartDatePickerListener(this), 2013, 01, 01);
			return dialog;
		} else if (id == 220) {
			DatePickerDialog dialog = new DatePickerDialog(this,
					new EndDatePickerListener(this), 2013, 01, 01);
			return dialog;
		} else
			return null;
	}

	@Override
	protected void onDestroy() {
		// Unsubscribing all five stops the manager from calling into this destroyed activity.
		super.onDestroy();
		unregisterListeners();
	}

	public void onFromButtonPressed(View v) {
		showDialog(120);
	}

	public void onToButtonPressed(View v) {
		showDialog(220);
	}
}
