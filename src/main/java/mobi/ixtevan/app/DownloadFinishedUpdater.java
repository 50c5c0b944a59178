/*
 * Resets one category's download controls on the UI thread once its transfer ends, with the
 * message's sequence number picking the category: 1 images, 2 contacts, 3 calendar, 4 SMS, 5
 * videos. For that category it re-enables the button, zeroes and hides the progress wheel, and
 * hides the lock image. It shows a toast when the matching manager counts no failed downloads. The
 * frame layout is invalidated afterwards whatever the sequence was.
 */
package mobi.ixtevan.app;

import android.view.View;
import android.widget.Toast;

import mobi.ixtevan.nu.events.Message2;

class DownloadFinishedUpdater implements Runnable {

    final DownloadFinishedListener listener;
    private final Message2 event;

    DownloadFinishedUpdater(DownloadFinishedListener listener, Message2 m) {
        this.listener = listener;
        event = m;
    }

    @Override
    public void run() {
        // A sequence outside 1 to 5 matches no case, so no controls are reset, but the layout is
        // still invalidated below.
        switch (event.sequence) {

        case 1:

            listener.activity.imageGalleryButton.setEnabled(true);
            // Progress goes back to 0 before the wheel is hidden, so a wheel shown again later
            // does not start from the finished value.
            listener.activity.imageProgressWheel.setProgress(0);
            listener.activity.imageProgressWheel.setVisibility(View.GONE);
            listener.activity.imageLockImage.setVisibility(View.GONE);
            // The toast appears only when no download failed. Otherwise it ends silently, though
            // the controls are still reset.
            if (listener.activity.imageManager.failedDownloads == 0) {
                Toast.makeText(listener.activity.context, "Done downloading images", Toast.LENGTH_SHORT).show();
            }
            break;

        case 2:

            listener.activity.contactSyncButton.setEnabled(true);
            listener.activity.contactProgressWheel.setProgress(0);
            listener.activity.contactProgressWheel.setVisibility(View.GONE);
            listener.activity.contactLockImage.setVisibility(View.GONE);
            if (listener.activity.contactsManager.failedDownloads == 0) {
                Toast.makeText(listener.activity.context, "Done downloading contacts", Toast.LENGTH_SHORT).show();
            }
            break;

        case 3:

            listener.activity.calendarSyncButton.setEnabled(true);
            listener.activity.calendarProgressWheel.setProgress(0);
            listener.activity.calendarProgressWheel.setVisibility(View.GONE);
            listener.activity.calendarLockImage.setVisibility(View.GONE);
            if (listener.activity.calendarManager.failedDownloads == 0) {
                Toast.makeText(listener.activity.context, "Done downloading calendar", Toast.LENGTH_SHORT).show();
            }
            break;

        case 4:

            listener.activity.smsSyncButton.setEnabled(true);
            listener.activity.smsProgressWheel.setProgress(0);
            listener.activity.smsProgressWheel.setVisibility(View.GONE);
            listener.activity.smsLockImage.setVisibility(View.GONE);
            if (listener.activity.smsManager.failedDownloads == 0) {
                Toast.makeText(listener.activity.context, "Done downloading SMS", Toast.LENGTH_SHORT).show();
            }
            break;

        case 5:

            listener.activity.videoGalleryButton.setEnabled(true);
            listener.activity.videoProgressWheel.setProgress(0);
            listener.activity.videoProgressWheel.setVisibility(View.GONE);
            listener.activity.videoLockImage.setVisibility(View.GONE);
            if (listener.activity.videoManager.failedDownloads == 0) {
                Toast.makeText(listener.activity.context, "Done downloading videos", Toast.LENGTH_SHORT).show();
            }
            break;
        }
        // Invalidation asks the frame layout to redraw, so the visibility changes made above are
        // drawn.
        listener.activity.frameLayout.invalidate();
    }
}
