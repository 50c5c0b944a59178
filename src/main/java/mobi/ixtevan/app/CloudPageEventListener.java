/*
 * Moves cloud page events onto the UI thread. A changedSize key schedules the free-space label
 * update and a mailboxUpdated key schedules the inbox indicator update; any other key is ignored.
 */
package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.EmptyEvent;
import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * An event listener to listen to size change and mailbox update events 
 */
class CloudPageEventListener implements EventListener {
    final CloudPageActivity activity;
    
    CloudPageEventListener(CloudPageActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void onEvent(Event e) {
        // Every event passed in must be an EmptyEvent, or this cast throws.
        EmptyEvent myEvent = (EmptyEvent)e;
        if ("changedSize".equals(myEvent.getKey())) {
            activity.runOnUiThread(new CloudSizeUpdateRunnable(this));
        } else if ("mailboxUpdated".equals(myEvent.getKey())) {
            activity.runOnUiThread(new CloudInboxUpdateRunnable(this));
        }
    }
}
