/*
 * Runs on the UI thread to start or stop the loading wheel of one cloud page section when a cloud
 * fetch begins or ends. The event key picks start or stop. The event is then read as a Message2:
 * its startTime must equal 2, and its sequence number picks the section loader on the activity.
 */
package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.Message2;

/**
 * The runnable to run to handle the cloud fetch events
 */
class CloudFetchRunnable implements Runnable {
    final CloudFetchListener listener;
    private final Event event;
    
    CloudFetchRunnable(CloudFetchListener listener, Event event) {
        super();
        this.listener=listener;
        this.event=event;
    }
    
    @Override
    public void run() {
        // Both conditions must hold. A startCloudFetch event with any other startTime also fails
        // the end test below, so nothing happens. Any event with either key must be a Message2,
        // because the cast follows the key check.
        if ("startCloudFetch".equals(this.event.getKey()) && ((Message2)this.event).startTime == 2) {
            // Sequences 1 to 5 are the managers' types: images, contacts, calendar, SMS and video,
            // in the same order as DownloadStartUpdater.
            switch (((Message2)this.event).sequence) {
                case 1:
                    this.listener.activity.startWheel(this.listener.activity.imageLoader);
                    break;
                case 2:
                    this.listener.activity.startWheel(this.listener.activity.contactLoader);
                    break;
                case 3:
                    this.listener.activity.startWheel(this.listener.activity.calendarLoader);
                    break;
                case 4:
                    this.listener.activity.startWheel(this.listener.activity.smsLoader);
                    break;
                case 5:
                    this.listener.activity.startWheel(this.listener.activity.videoLoader);
                    break;
            }
        } else if ("endCloudFetch".equals(this.event.getKey())
                && ((Message2)this.event).startTime == 2) {
            // Uses the same mapping as the start branch; for example, sequence 3 stops the
            // calendarLoader wheel. A sequence outside 1 to 5 matches no case and leaves every
            // wheel unchanged.
            switch (((Message2)this.event).sequence) {
                case 1:
                    this.listener.activity.stopWheel(this.listener.activity.imageLoader);
                    break;
                case 2:
                    this.listener.activity.stopWheel(this.listener.activity.contactLoader);
                    break;
                case 3:
                    this.listener.activity.stopWheel(this.listener.activity.calendarLoader);
                    break;
                case 4:
                    this.listener.activity.stopWheel(this.listener.activity.smsLoader);
                    break;
                case 5:
                    this.listener.activity.stopWheel(this.listener.activity.videoLoader);
                    break;
            }
        }
    }
}
