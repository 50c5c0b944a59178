// Stands for: the system SMS provider (authority sms): content://sms/ and the boxes
// content://sms/{all, inbox, sent, draft, outbox, failed, queued}, each a message type; columns
// _id, address, body, read, date, type, seen. An insert answers content://sms/<id>.
package standin;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public class SmsProvider extends HostProvider {
	private static final List<String> BOXES = Arrays.asList("all", "inbox", "sent", "draft", "outbox", "failed", "queued");

	public SmsProvider() {
		super("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, body TEXT, read INTEGER DEFAULT 0,"
				+ " date INTEGER, type INTEGER, seen INTEGER DEFAULT 0)");
	}

	@Override
	String table(String path, boolean write) {
		return "sms";
	}

	@Override
	String where(Uri uri, String selection) {
		String where = super.where(uri, selection);
		return BOXES.indexOf(path(uri)) > 0 ? DatabaseUtils.concatenateWhere(where, "type = ?") : where;
	}

	@Override
	String[] args(Uri uri, String[] args) {
		String[] all = super.args(uri, args);
		int box = BOXES.indexOf(path(uri));
		return box > 0 ? DatabaseUtils.appendSelectionArgs(all, new String[] { String.valueOf(box) }) : all;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int box = BOXES.indexOf(path(uri));
		if (box > 0) {
			values = new ContentValues(values);
			values.put("type", box);
		}
		// Missing date or thread_id stay unset here, unlike the system SMS provider, which fills
		// in the current time and a thread for the address.
		long id = db.insert("sms", "_id", values);
		return id < 0 ? null : ContentUris.withAppendedId(Uri.parse("content://sms"), id);
	}
}
