/*
 * Turns a progress message into a wheel position on the UI thread. The sequence number picks a
 * category (1 images, 2 contacts, 3 calendar, 4 SMS, 5 videos), and that manager's transferred
 * bytes divided by its pending size set that category's wheel.
 */
package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.Message2;

class DownloadProgressUpdater implements Runnable {

    final DownloadProgressListener listener;
    private final Message2 event;

    DownloadProgressUpdater(DownloadProgressListener listener, Message2 m) {
        this.listener = listener;
        event = m;
    }

    @Override
    public void run() {

        /* Progress is scaled to the 0..360 range of the progress bars */

        int bar;
        float progress;

        // A sequence outside 1 to 5 matches no case and leaves every wheel unchanged.
        switch (event.sequence) {

        case 1:

            // Both counts are cast to float before dividing, so the quotient is not truncated to 0
            // by integer division; 250 of 1000 bytes gives 0.25 and a bar of 90. A pending size of
            // 0 makes the quotient NaN or infinity, which the int cast turns into 0 or
            // Integer.MAX_VALUE.
            progress = ((float) listener.activity.imageManager.transferredBytes / (float) listener.activity.imageManager.pendingSize);
            bar = (int) (360L * progress);
            listener.activity.imageProgressWheel.setProgress(bar);
            break;

        case 2:

            progress = ((float) listener.activity.contactsManager.transferredBytes / (float) listener.activity.contactsManager.pendingSize);
            bar = (int) (360L * progress);
            listener.activity.contactProgressWheel.setProgress(bar);
            break;

        case 3:

            progress = ((float) listener.activity.calendarManager.transferredBytes / (float) listener.activity.calendarManager.pendingSize);
            bar = (int) (360L * progress);
            listener.activity.calendarProgressWheel.setProgress(bar);
            break;

        case 4:

            progress = ((float) listener.activity.smsManager.transferredBytes / (float) listener.activity.smsManager.pendingSize);
            bar = (int) (360L * progress);
            listener.activity.smsProgressWheel.setProgress(bar);
            break;

        case 5:

            progress = ((float) listener.activity.videoManager.transferredBytes / (float) listener.activity.videoManager.pendingSize);
            bar = (int) (360L * progress);
            listener.activity.videoProgressWheel.setProgress(bar);
            break;
        }
    }
}
