// Stands for: the system contacts provider (ContactsContract, authority com.android.contacts):
// Contacts (_id, display_name, lookup, in_visible_group), RawContacts (_id, contact_id,
// display_name), Data and its Phone and Email views (raw_contact_id, contact_id, mimetype,
// data1-data3). Each raw contact gets a contact of its own (with a lookup key); a StructuredName
// row sets the contact's display name.
package standin;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps contacts paths onto SQLite tables and views; triggers give each raw contact its own contact
 * and set its display name from name rows. Unlike the platform, it never aggregates and accepts
 * direct contact writes.
 */
public class ContactsProvider extends HostProvider {
	private static final Map<String, String> READ = new HashMap<String, String>();
	static {
		READ.put("contacts", "contacts");
		READ.put("raw_contacts", "raw_contacts_v");
		READ.put("data", "data_v");
		READ.put("data/phones", "phones");
		READ.put("data/emails", "emails");
	}

	public ContactsProvider() {
		super("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, lookup TEXT, in_visible_group INTEGER DEFAULT 1)",
				"CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER)",
				"CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT)",
				"CREATE VIEW raw_contacts_v AS SELECT raw_contacts.*, display_name FROM raw_contacts LEFT JOIN contacts ON contacts._id = contact_id",
				"CREATE VIEW data_v AS SELECT data.*, contact_id FROM data JOIN raw_contacts ON raw_contacts._id = raw_contact_id",
				"CREATE VIEW phones AS SELECT * FROM data_v WHERE mimetype = 'vnd.android.cursor.item/phone_v2'",
				"CREATE VIEW emails AS SELECT * FROM data_v WHERE mimetype = 'vnd.android.cursor.item/email_v2'",
				"CREATE TRIGGER new_raw_contact AFTER INSERT ON raw_contacts WHEN new.contact_id IS NULL BEGIN"
						+ " INSERT INTO contacts (lookup) VALUES ('r' || new._id);"
						+ " UPDATE raw_contacts SET contact_id = last_insert_rowid() WHERE _id = new._id; END",
				"CREATE TRIGGER new_name AFTER INSERT ON data WHEN new.mimetype = 'vnd.android.cursor.item/name' BEGIN"
						+ " UPDATE contacts SET display_name = IFNULL(new.data1, TRIM(IFNULL(new.data2, '') || ' ' || IFNULL(new.data3, '')))"
						+ " WHERE _id = (SELECT contact_id FROM raw_contacts WHERE _id = new.raw_contact_id); END");
	}

	@Override
	String table(String path, boolean write) {
		return write ? path.split("/")[0] : READ.get(path);
	}
}
