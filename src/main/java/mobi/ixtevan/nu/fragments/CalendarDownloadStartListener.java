/*
 * Closes the host activity when its event fires, logging it first; the event's contents are never
 * read.
 */
package mobi.ixtevan.nu.fragments;

import android.content.Intent;
import android.util.Log;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Whenever its event fires, ends the host activity with result code 4778 and an empty intent.
 */
class CalendarDownloadStartListener implements EventListener {
    final CalendarDownloadFragment hostFragment;

    CalendarDownloadStartListener(CalendarDownloadFragment calendarDownloadFragment) {
        hostFragment = calendarDownloadFragment;
    }

    @Override
    public void onEvent(Event event) {
        Log.d("CalendarSyncActivity",
                "onStartSync event occure");
        Intent returnIntent = new Intent();
        // setResult has to come before finish for the starting activity's onActivityResult to
        // receive 4778.
        hostFragment.getBaseActivity().setResult(
        		4778, returnIntent);
        hostFragment.getBaseActivity().finish();

    }
}
