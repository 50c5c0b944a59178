/*
 * Holds an event's routing key, fixed at construction, and a payload that the publisher sets just
 * before delivery.
 */
package mobi.ixtevan.nu.events;

public class BaseEvent implements Event {

  private String key;
  protected Object payload;

  public BaseEvent(String key) {
    this.key = key;
  }

  @Override
  public String getKey() {
    return key;
  }

  @Override
  public void setPayload(Object payload) {
    this.payload = payload;
  }
}
