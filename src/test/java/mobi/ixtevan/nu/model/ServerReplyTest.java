/*
 * Feeds one raw server reply to MediaListResponse and checks its flags and the calendar event
 * parsed from it. The flags come in mixed forms, the strings "true" and "false" and the number 1,
 * and each must read as a boolean; the event's numbers arrive as strings. syncts must stay the
 * 13-digit millisecond value, while eventlastupdate is read as given.
 */
package mobi.ixtevan.nu.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import mobi.ixtevan.nu.model3.CalendarEvent;

import org.json.JSONException;
import mobi.ixtevan.app.AppTest;

import org.junit.Test;

public class ServerReplyTest extends AppTest {

    @Test
    public void cloudEventListWithMillisecondTimestamp() throws JSONException {
        MediaListResponse reply = new MediaListResponse(null, 3);
        reply.onResponse(1, "{\"status\":\"success\",\"show\":\"true\",\"goback\":\"false\","
                + "\"subscribed\":1,\"eventshouldupdate\":1,\"eventlastupdate\":1700000001,\"eventcount\":1,"
                + "\"events\":[{\"serverid\":\"7\",\"syncts\":\"1700000000123\",\"filesize\":\"13\","
                + "\"ondevice\":\"1\",\"hashkey\":\"AB12\",\"summary\":\"Lunch\",\"dtstart\":1700000000}]}");

        assertTrue(reply.isSuccess());
        assertTrue(reply.isShow());
        assertFalse(reply.isGoBack());
        assertTrue(reply.subscribed);
        assertEquals(1700000001L, reply.lastUpdate);
        // The event is keyed by its serverid, so the string "7" must turn into key 7.
        CalendarEvent event = (CalendarEvent) reply.items.get(7);
        assertEquals(1700000000123L, event.getSyncTimestamp());
        assertEquals(13, event.getSize());
        assertEquals("Lunch", event.getName());
        assertEquals("AB12", event.getHashKey());
    }
}
