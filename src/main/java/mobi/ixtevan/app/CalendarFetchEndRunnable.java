/*
 * Holds the listener rather than the activity and, when run, calls hideLoading on the listener's
 * activity.
 */
package mobi.ixtevan.app;

/**
 * This can be used to hide the progress bar
 */
class CalendarFetchEndRunnable implements Runnable {
    final CalendarFetchEndListener listener;
    
    CalendarFetchEndRunnable(CalendarFetchEndListener listener) {
        super();
        this.listener=listener;
    }
    
    @Override
    public void run() {
        // This runs on the UI thread, posted by CalendarFetchEndListener.
        this.listener.activity.hideLoading();
    }
};
