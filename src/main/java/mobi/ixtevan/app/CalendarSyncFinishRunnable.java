package mobi.ixtevan.app;

/**
 * This can be used to hide the progress bar
 */
class CalendarSyncFinishRunnable implements Runnable {
    final CalendarSyncListener listener;
    
    CalendarSyncFinishRunnable(CalendarSyncListener listener) {
        super();
        this.listener=listener;
    }
    
    @Override
    public void run() {
        // This runs on the UI thread, posted by CalendarSyncListener.
        this.listener.activity.hideLoading();
    }
};
