package mobi.ixtevan.nu.events;

/**
 * Message with a status code, which StatusWorker and SyncStatusWorker read.
 */
public class Message2 extends Message {

  public int statusCode;

  public Message2(String key) {
    super(key);
  }
}
