/*
 * Contract for publishable events: the key selects the subscribers, and the payload is set at
 * publish time.
 */
package mobi.ixtevan.nu.events;

public interface Event {
  public String getKey();

  public void setPayload(Object o);

}
