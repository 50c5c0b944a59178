/*
 * Shows a short toast with a ValueEvent's text, using the cloud's application context;
 * CloudEventListener posts it to the cloud's handler.
 */
package mobi.ixtevan.app;

import android.widget.Toast;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.ValueEvent;

/**
 * A simple runnable to display a toast
 */
class ToastRunnable implements Runnable {
    final CloudEventListener listener;
    private final Event event;
    
    ToastRunnable(CloudEventListener listener, Event event) {
        super();
        this.listener=listener;
        this.event=event;
    }
    
    @Override
    public void run() {
        // The event must be a ValueEvent, or this cast throws.
        Toast.makeText(this.listener.cloud.getApplicationContext(),
                ((ValueEvent)this.event).value, Toast.LENGTH_SHORT).show();
    }
}
