/*
 * Connects the sync check box to the calendar sync activity by handing each checked-state change
 * on to it.
 */
package mobi.ixtevan.app;

import android.widget.CompoundButton;

/**
 * Listener to handle sync check box
 */
class CalendarSyncToggleListener implements CompoundButton.OnCheckedChangeListener {
    
    final CalendarSyncActivity activity;
    
    CalendarSyncToggleListener(CalendarSyncActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Passes the new state straight through, with no filtering of repeated values.
        CalendarSyncActivity.update(this.activity, isChecked);
    }
}
