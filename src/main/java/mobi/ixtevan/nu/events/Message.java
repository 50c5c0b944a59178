/*
 * Passes its key to TimedEvent's constructor and adds no state of its own.
 */
package mobi.ixtevan.nu.events;

/**
 * The event the sync managers publish, under the name most listeners cast it to: TimedEvent's
 * startTime, endTime and sequence.
 */
public class Message extends TimedEvent {

  public Message(String key) {
    super(key);
  }
}
