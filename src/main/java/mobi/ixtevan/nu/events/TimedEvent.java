/*
 * Event whose public start, end and sequence fields callers set directly.
 */
package mobi.ixtevan.nu.events;

public class TimedEvent extends BaseEvent {

  public long startTime = 0;
  public long endTime = 0;
  public int sequence;

  public TimedEvent(String key) {
    super(key);
  }
}
