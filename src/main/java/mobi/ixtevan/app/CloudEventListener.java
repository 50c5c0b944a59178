package mobi.ixtevan.app;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

/**
 * Simple event listener
 * 
 */
class CloudEventListener implements EventListener {
    final Cloud3 cloud;
    
    CloudEventListener(Cloud3 cloud) {
        super();
        this.cloud=cloud;
    }
    
    /**
     * Will handle event occur on the cloud class
     * 
     * @see mobi.ixtevan.nu.events.EventListener#onEvent(mobi.ixtevan.nu.events.Event)
     */
    @Override
    public void onEvent(Event e) {
        // Posting through the cloud's handler runs the toast on that handler's thread, not the
        // caller's.
        this.cloud.handler.post(new ToastRunnable(this, e));
    }
}
