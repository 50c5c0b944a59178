/*
 * Runs on the UI thread once the device fetch ends: fills the calendar list through showItems,
 * then hides the loader that setupViews shows while a fetch is running.
 */
package mobi.ixtevan.nu.fragments;

class CalendarFetchTask implements Runnable {
    final CalendarDeviceFetchListener listener;

    CalendarFetchTask(CalendarDeviceFetchListener calendarDeviceFetchListener) {
        listener = calendarDeviceFetchListener;
    }

    @Override
    public void run() {
        listener.fragment.showItems();
        listener.fragment.getBaseActivity().hideLoader();
    }
}
