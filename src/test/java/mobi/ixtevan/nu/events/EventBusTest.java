/*
 * Checks that a published event reaches only the listeners subscribed under its key: one listener
 * waits on "progressChanged" and one on "endSync", and a SyncEvent keyed "progressChanged" must
 * give exactly one entry. The first listener reads the event as a Message2, so SyncEvent has to
 * work as one.
 */
package mobi.ixtevan.nu.events;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventBusTest {

    @Test
    public void syncEventReachesOnlyListenersOfItsKey() {
        EventBus bus = new EventBus();
        final List<String> got = new ArrayList<String>();
        bus.subscribe("progressChanged", new EventListener() {
            public void onEvent(Event event) {
                Message2 m = (Message2) event;
                got.add(m.getKey() + " " + m.sequence + " " + m.startTime);
            }
        });
        bus.subscribe("endSync", new EventListener() {
            public void onEvent(Event event) {
                got.add("endSync " + ((Message) event).sequence);
            }
        });

        SyncEvent event = new SyncEvent("progressChanged");
        event.sequence = 2;
        event.startTime = 4096;
        bus.publish(event);

        // A size of 1 shows the endSync listener never ran; the string shows key, sequence 2 and
        // startTime 4096 arrived unchanged.
        assertEquals(1, got.size());
        assertEquals("progressChanged 2 4096", got.get(0));
    }
}
