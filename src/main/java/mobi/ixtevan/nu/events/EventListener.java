/*
 * Callback the bus invokes once for each published event whose key it subscribed to.
 */
package mobi.ixtevan.nu.events;

public interface EventListener {
  public void onEvent(Event event);
}
