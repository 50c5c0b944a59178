/*
 * Runnable built from a start message that locks one section of the listener's activity while its
 * work runs. run reads only the message's sequence and, for the matching section, disables its
 * button and shows its progress wheel and lock icon.
 */
package mobi.ixtevan.app;

import android.view.View;

import mobi.ixtevan.nu.events.Message2;

/**
 * Disables the button of the section and shows its progress and lock
 */
class DownloadStartUpdater implements Runnable {
    /**
     * The activity is reached through this listener at run time, not when the runnable is built.
     */
    final DownloadStartListener listener;
    /**
     * Only its sequence field is read.
     */
    private final Message2 startEvent;
    
    DownloadStartUpdater(DownloadStartListener listener, Message2 startEvent) {
        super();
        this.listener=listener;
        this.startEvent=startEvent;
    }
    
    @Override
    public void run() {
        // Sequences 1 to 5 are the managers' types: images, contacts, calendar, SMS or video,
        // matching CloudFetchRunnable. Any other value changes nothing.
        switch (this.startEvent.sequence) {
            case 2:
                // Each case disables the section's button and shows its progress and lock. Nothing
                // in this runnable reverses that.
                this.listener.activity.contactSyncButton.setEnabled(false);
                this.listener.activity.contactProgressWheel.setVisibility(View.VISIBLE);
                this.listener.activity.contactLockImage.setVisibility(View.VISIBLE);
                break;
            case 3:
                this.listener.activity.calendarSyncButton.setEnabled(false);
                this.listener.activity.calendarProgressWheel.setVisibility(View.VISIBLE);
                this.listener.activity.calendarLockImage.setVisibility(View.VISIBLE);
                break;
            case 5:
                this.listener.activity.videoGalleryButton.setEnabled(false);
                this.listener.activity.videoProgressWheel.setVisibility(View.VISIBLE);
                this.listener.activity.videoLockImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                this.listener.activity.imageGalleryButton.setEnabled(false);
                this.listener.activity.imageProgressWheel.setVisibility(View.VISIBLE);
                this.listener.activity.imageLockImage.setVisibility(View.VISIBLE);
                break;
            case 4:
                this.listener.activity.smsSyncButton.setEnabled(false);
                this.listener.activity.smsProgressWheel.setVisibility(View.VISIBLE);
                this.listener.activity.smsLockImage.setVisibility(View.VISIBLE);
                break;
        }
    }
}
