/*
 * Passes its key up through Message2 and Message; it adds nothing.
 */
package mobi.ixtevan.nu.events;

/**
 * What SyncTaskManager publishes; listeners cast it to Message or Message2.
 */
public class SyncEvent extends Message2 {

  public SyncEvent(String key) {
    super(key);
  }
}
