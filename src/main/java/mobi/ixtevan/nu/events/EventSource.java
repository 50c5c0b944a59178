/*
 * Empty marker type; the bus passes an instance of it as each event's payload.
 */
package mobi.ixtevan.nu.events;

public interface EventSource {

}
