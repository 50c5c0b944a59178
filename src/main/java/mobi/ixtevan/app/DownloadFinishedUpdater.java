package mobi.ixtevan.app;

import android.view.View;
import android.widget.Toast;

import mobi.ixtevan.nu.events.Message2;

/**
 * Resets one task's controls when it ends. Sequence 1 to 5 picks images, contacts, calendar, SMS
 * or videos, as in the progress updater.
 */
class DownloadFinishedUpdater implements Runnable {

    final DownloadFinishedListener listener;
    private final Message2 event;

    DownloadFinishedUpdater(DownloadFinishedListener listener, Message2 m) {
        this.listener = listener;
        event = m;
    }

    @Override
    public void run() {
        switch (event.sequence) {

        case 1:

            listener.activity.imagesButton.setEnabled(true);
            // Zeroing the bar before hiding it means the next run starts from an empty bar.
            listener.activity.imagesProgressBar.setProgress(0);
            listener.activity.imagesProgressBar.setVisibility(View.GONE);
            listener.activity.imagesLoadingView.setVisibility(View.GONE);
            // The toast appears only for status 0. Any other status ends silently, though the
            // controls are still reset.
            if (listener.activity.imagesTask.status == 0) {
                Toast.makeText(listener.activity.context, "Done downloading images", Toast.LENGTH_SHORT).show();
            }
            break;

        case 2:

            listener.activity.contactsButton.setEnabled(true);
            listener.activity.contactsProgressBar.setProgress(0);
            listener.activity.contactsProgressBar.setVisibility(View.GONE);
            listener.activity.contactsLoadingView.setVisibility(View.GONE);
            if (listener.activity.contactsTask.status == 0) {
                Toast.makeText(listener.activity.context, "Done downloading contacts", Toast.LENGTH_SHORT).show();
            }
            break;

        case 3:

            listener.activity.calendarButton.setEnabled(true);
            listener.activity.calendarProgressBar.setProgress(0);
            listener.activity.calendarProgressBar.setVisibility(View.GONE);
            listener.activity.calendarLoadingView.setVisibility(View.GONE);
            if (listener.activity.calendarTask.status == 0) {
                Toast.makeText(listener.activity.context, "Done downloading calendar", Toast.LENGTH_SHORT).show();
            }
            break;

        case 4:

            listener.activity.smsButton.setEnabled(true);
            listener.activity.smsProgressBar.setProgress(0);
            listener.activity.smsProgressBar.setVisibility(View.GONE);
            listener.activity.smsLoadingView.setVisibility(View.GONE);
            if (listener.activity.smsTask.status == 0) {
                Toast.makeText(listener.activity.context, "Done downloading SMS", Toast.LENGTH_SHORT).show();
            }
            break;

        case 5:

            listener.activity.videosButton.setEnabled(true);
            listener.activity.videosProgressBar.setProgress(0);
            listener.activity.videosProgressBar.setVisibility(View.GONE);
            listener.activity.videosLoadingView.setVisibility(View.GONE);
            if (listener.activity.videosTask.status == 0) {
                Toast.makeText(listener.activity.context, "Done downloading videos", Toast.LENGTH_SHORT).show();
            }
            break;
        }
        // Runs for every sequence, including ones no case matches.
        listener.activity.mainView.invalidate();
    }
}
