package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.Message2;

/**
 * Moves one task's progress bar to that task's done fraction. Sequence 1 to 5 picks images,
 * contacts, calendar, SMS or videos; any other value changes nothing.
 */
class DownloadProgressUpdater implements Runnable {

    final DownloadProgressListener listener;
    private final Message2 event;

    DownloadProgressUpdater(DownloadProgressListener listener, Message2 m) {
        this.listener = listener;
        event = m;
    }

    @Override
    public void run() {
        long id = event.startTime;

        /* Progress is scaled to the 0..360 range of the progress bars */

        int bar;
        float progress;

        switch (event.sequence) {

        case 1:

            // Example: progress 45 of total 180 gives 0.25, so the bar is set to 90 of 360.
            progress = ((float) listener.activity.imagesTask.progress / (float) listener.activity.imagesTask.total);
            bar = (int) (360L * progress);
            listener.activity.imagesProgressBar.setProgress(bar);
            break;

        case 2:

            progress = ((float) listener.activity.contactsTask.progress / (float) listener.activity.contactsTask.total);
            bar = (int) (360L * progress);
            listener.activity.contactsProgressBar.setProgress(bar);
            break;

        case 3:

            progress = ((float) listener.activity.calendarTask.progress / (float) listener.activity.calendarTask.total);
            bar = (int) (360L * progress);
            listener.activity.calendarProgressBar.setProgress(bar);
            break;

        case 4:

            progress = ((float) listener.activity.smsTask.progress / (float) listener.activity.smsTask.total);
            bar = (int) (360L * progress);
            listener.activity.smsProgressBar.setProgress(bar);
            break;

        case 5:

            progress = ((float) listener.activity.videosTask.progress / (float) listener.activity.videosTask.total);
            bar = (int) (360L * progress);
            listener.activity.videosProgressBar.setProgress(bar);
            break;
        }
    }
}
