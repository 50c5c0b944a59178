package mobi.ixtevan.app;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Shows the start date chosen by the user and resets the sync state
 */
class StartDatePickerListener implements DatePickerDialog.OnDateSetListener {
    final CalendarSyncActivity activity;
    
    StartDatePickerListener(CalendarSyncActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        // monthOfYear is zero-based, hence the +1. Day 5 and monthOfYear 2 give "5-3-" plus the
        // year, unpadded.
        final String date_selected = new StringBuilder()
                .append(dayOfMonth).append("-").append(monthOfYear + 1).append("-").append(year).toString();
        this.activity.fromDateView.setText(date_selected);

        // Reset the status of the sync process
        CalendarSyncActivity.update(this.activity, false);
        // The box is unchecked after update, so both show the reset sync state.
        this.activity.syncCheckBox.setChecked(false);
    }
}
