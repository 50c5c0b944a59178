/*
 * Passes its key up through Message and adds nothing.
 */
package mobi.ixtevan.nu.events;

/**
 * The same event, under the name most status listeners cast it to.
 */
public class Message2 extends Message {

  public Message2(String key) {
    super(key);
  }
}
