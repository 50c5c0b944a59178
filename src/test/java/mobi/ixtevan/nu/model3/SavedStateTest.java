/*
 * Round-trips sync items through the JSON they are saved as and checks what comes back. saved()
 * writes an item's fields inside one object and returns a reader already past beginObject, which
 * is the position the JsonReader constructors of Contact, CalendarEvent and SmsMessage expect. The
 * second test starts from a hand-written object with only localid, serverid and name, to check
 * what a reader fills in for the fields that are missing.
 */
package mobi.ixtevan.nu.model3;

import static org.junit.Assert.assertEquals;

import android.database.MatrixCursor;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import mobi.ixtevan.app.AppTest;

import org.junit.Test;

/** Items read back from the state-file JSON they were saved as (SaveSyncStateTask/LoadSyncStateTask). */
public class SavedStateTest extends AppTest {

    /**
     * The writer is closed before the text is read, so the JSON is complete; nothing calls
     * endObject on the reader, because the constructor it is handed reads the fields.
     */
    private static JsonReader saved(SyncItem item) throws IOException {
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
        writer.beginObject();
        item.writeFields(writer);
        writer.endObject();
        writer.close();
        JsonReader reader = new JsonReader(new StringReader(out.toString()));
        reader.beginObject();
        return reader;
    }

    @Test
    public void contactEventAndSmsKeepTheirFields() throws IOException {
        Contact contact = new Contact();
        contact.setLookupKey("0r1-ABC");
        contact.setContactVersion(3);
        contact.setVcard("BEGIN:VCARD\nFN:Ann Lee\nEND:VCARD");
        contact.addPhone("+1 555-123-4567");
        Contact c = new Contact(saved(contact));
        assertEquals("0r1-ABC", c.getLookupKey());
        assertEquals(3, c.getContactVersion());
        assertEquals(contact.getVcard(), c.getVcard());
        // The hash key is compared, not recomputed: reading back must give the same key the
        // original had.
        assertEquals(contact.getHashKey(), c.getHashKey());

        CalendarEvent event = new CalendarEvent();
        event.setName("Lunch");
        event.setDescription("with Ann");
        event.setVcal("BEGIN:VEVENT\nSUMMARY:Lunch\nEND:VEVENT");
        event.setTimestamp(1700000000L);
        CalendarEvent e = new CalendarEvent(saved(event));
        assertEquals("with Ann", e.getDescription());
        assertEquals(event.getVcal(), e.getVcal());
        assertEquals(1700000000L, e.getTimestamp());

        // The columns copy an SMS provider row, so SmsMessage can be built the way it is when
        // messages are read from the device.
        MatrixCursor row = new MatrixCursor(new String[] { "_id", "address", "body", "date", "type" });
        row.addRow(new Object[] { 9, "+15551234567", "hi there", 1700000000123L, 1 });
        row.moveToFirst();
        SmsMessage sms = new SmsMessage(row, null);
        SmsMessage s = new SmsMessage(saved(sms));
        // date and type were held as a long and an int in the cursor, yet the summary must show
        // them as the strings "1700000000123" and "1".
        assertEquals("{\"address\":\"+15551234567\",\"body\":\"hi there\",\"date\":\"1700000000123\",\"type\":\"1\"}",
                s.toSummary().getVersion());
        assertEquals(sms.getHashKey(), s.getHashKey());
        // The original's size must come back as the read item's hash size.
        assertEquals(sms.getSize(), s.getHashSize());
        assertEquals("hi there", s.getBody());
    }

    @Test
    public void aContactSavedWithoutItsListsAndNamesReadsBackEmpty() throws IOException {
        // Only localid, serverid and name are present; there are no phones, no vCard and no name
        // parts.
        JsonReader reader = new JsonReader(new StringReader("{\"localid\":3,\"serverid\":7,\"name\":\"Ann Lee\"}"));
        reader.beginObject();
        Contact c = new Contact(reader);
        assertEquals(0, c.getPhoneCount());
        // The name "Ann Lee" was read, yet the sort key is expected to be "No Name", so it is not
        // built from that field.
        assertEquals("No Name", c.buildSortKey());
        Contact again = new Contact(saved(c));
        assertEquals("Ann Lee", again.getName());
        // After a second save and read, the missing vCard must be an empty string, not null.
        assertEquals("", again.getVcard());
        assertEquals(0, again.getPhones().size());
    }
}
