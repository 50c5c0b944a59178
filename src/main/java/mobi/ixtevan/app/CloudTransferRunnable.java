package mobi.ixtevan.app;

import android.view.View;

import mobi.ixtevan.nu.events.Message2;

/**
 * Disables the button of the section and shows its progress and lock
 */
class CloudTransferRunnable implements Runnable {
    final CloudTransferListener listener;
    private final Message2 fetchEvent;
    
    CloudTransferRunnable(CloudTransferListener listener, Message2 fetchEvent) {
        super();
        this.listener=listener;
        this.fetchEvent=fetchEvent;
    }
    
    @Override
    public void run() {
        // Sequences 1 to 5 select contacts, calendar, video, images or SMS, matching
        // CloudFetchRunnable. Any other value changes nothing.
        switch (this.fetchEvent.sequence) {
            case 1:
                // Each case disables the section's button and shows its progress and lock. Nothing
                // in this runnable reverses that.
                this.listener.activity.contactsButton.setEnabled(false);
                this.listener.activity.contactsProgress.setVisibility(View.VISIBLE);
                this.listener.activity.contactsLock.setVisibility(View.VISIBLE);
                break;
            case 2:
                this.listener.activity.calendarButton.setEnabled(false);
                this.listener.activity.calendarProgress.setVisibility(View.VISIBLE);
                this.listener.activity.calendarLock.setVisibility(View.VISIBLE);
                break;
            case 3:
                this.listener.activity.videoButton.setEnabled(false);
                this.listener.activity.videoProgress.setVisibility(View.VISIBLE);
                this.listener.activity.videoLock.setVisibility(View.VISIBLE);
                break;
            case 4:
                this.listener.activity.imagesButton.setEnabled(false);
                this.listener.activity.imagesProgress.setVisibility(View.VISIBLE);
                this.listener.activity.imagesLock.setVisibility(View.VISIBLE);
                break;
            case 5:
                this.listener.activity.smsButton.setEnabled(false);
                this.listener.activity.smsProgress.setVisibility(View.VISIBLE);
                this.listener.activity.smsLock.setVisibility(View.VISIBLE);
                break;
        }
    }
}
