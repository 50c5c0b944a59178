/*
 * An event that carries only its key and whatever payload the publisher sets.
 */
package mobi.ixtevan.nu.events;

public class EmptyEvent extends BaseEvent {

  public EmptyEvent(String key) {
    super(key);
  }
}
