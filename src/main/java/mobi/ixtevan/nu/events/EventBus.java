/*
 * Sends events to listeners registered under a key string. subscribe and unsubscribe change a map
 * from key to listener list while holding a lock on that map. publish looks up the list under the
 * same lock and then calls each listener outside it. Before sending, publish sets each event's
 * payload to the bus's parent source.
 */
package mobi.ixtevan.nu.events;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus implements EventSource {

  private HashMap listeners = new HashMap();

  private EventSource parent;

  public EventBus() {
    this(null);
  }

  public EventBus(EventSource parent) {
    // Without a parent the bus uses itself, so every published event gets a non-null payload.
    this.parent = (null != parent) ? parent : this;
  }
  
  public void subscribe(final String token, final EventListener listener) {
    // Create the listener list for this token on first use
    synchronized (listeners) {
      CopyOnWriteArrayList list = (CopyOnWriteArrayList) listeners.get(token);
      if (list == null) {
        list = new CopyOnWriteArrayList();
        listeners.put(token, list);
      }
      list.add(listener);
    }
  }

  public void publish(Event event) {
    if (null != event) {
      String token = event.getKey();

      event.setPayload(parent);

      CopyOnWriteArrayList list = null;
      synchronized (listeners) {
        // Only the lookup is locked, so a slow listener never blocks subscribe or unsubscribe on
        // other threads.
        list = (CopyOnWriteArrayList) listeners.get(token);
      }

      if (list != null) {
        // A copy-on-write list iterates over a snapshot, so listeners added or removed during this
        // loop do not change who receives this event.
        Iterator i = list.iterator();
        while (i.hasNext()) {
          EventListener listener = (EventListener) i.next();
          try {
            listener.onEvent(event);
          }
          catch (Exception ex) {
            // A listener that throws is logged and skipped, so the rest of the list still gets the
            // event.
            ex.printStackTrace();
          }
        }
      }
    }
  }

  public void unsubscribe(final String token, final EventListener listener) {
    synchronized (listeners) {
      CopyOnWriteArrayList list = (CopyOnWriteArrayList) listeners.get(token);
      if (list != null) {
        list.remove(listener);
        // Removing an emptied list keeps dead keys out of the map; the next subscribe to that key
        // creates a new list.
        if (list.size() == 0) {
          listeners.remove(token);
        }
      }
    }
  }
}
