package mobi.ixtevan.app;

import android.content.Intent;
import android.util.Log;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * When ever the user start the sync process, set the result and close the activity
 *
 */
class CalendarStartSyncListener implements EventListener {
    final CalendarSyncActivity activity;
    
    CalendarStartSyncListener(CalendarSyncActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void onEvent(Event e) {
        Log.d("CalendarSyncActivity", "onStartSync event occure");
        final Intent intent = new Intent();
        // The caller must match result code 4778. The intent carries no extras.
        this.activity.setResult(4778, intent);
        this.activity.finish();
    }
}
