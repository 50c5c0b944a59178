package mobi.ixtevan.app;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * End date picker listener to listen to user action with the end date picker
 */
class EndDatePickerListener implements DatePickerDialog.OnDateSetListener {
    final CalendarSyncActivity activity;
    
    EndDatePickerListener(CalendarSyncActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1. Day 5 and monthOfYear 2 give "5-3-" plus the
        // year, unpadded.
        final String date_selected = new StringBuilder()
                .append(dayOfMonth).append("-").append(monthOfYear + 1).append("-").append(year).toString();
        this.activity.toDateView.setText(date_selected);

        // Reset the status of the sync process
        CalendarSyncActivity.update(this.activity, false);
        // The box is unchecked after update, so both show the reset sync state.
        this.activity.syncCheckBox.setChecked(false);
    }
}
