/*
 * Event that carries a label, a code and an integer value as public fields.
 */
package mobi.ixtevan.nu.events;

public class ValueEvent extends BaseEvent {

  public String label = "";
  public int code;
  public int value = 0;

  public ValueEvent(String key) {
    super(key);
  }
}
