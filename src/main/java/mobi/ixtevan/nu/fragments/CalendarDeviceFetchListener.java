/*
 * Links the sync manager's end-of-device-fetch event to the calendar screen: each event posts a
 * CalendarFetchTask through runOnUiThread, so the list refresh touches views on the UI thread.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class CalendarDeviceFetchListener implements EventListener {
    final CalendarSyncFragment fragment;

    CalendarDeviceFetchListener(CalendarSyncFragment calendarSyncFragment) {
        fragment = calendarSyncFragment;
    }

    @Override
    public void onEvent(Event event) {
        fragment.getBaseActivity().runOnUiThread(new CalendarFetchTask(this));
    }
}
