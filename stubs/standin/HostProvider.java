// Stands for: the base of the host's system content providers (contacts, calendar, SMS, media
// store). One in-memory SQLite database per provider; a URI's path, less a trailing row id, names
// the table it writes and the table or view it reads. Registered by standin.Host, never in the
// app's manifest.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Runs each call on one SQLite database built from the subclass's schema in onCreate; table()
 * routes the URI and a trailing number becomes an _id filter.
 */
public abstract class HostProvider extends ContentProvider {
	private final String[] schema;
	SQLiteDatabase db;

	HostProvider(String... schema) {
		this.schema = schema;
	}

	/** The table a path writes to, or (write false) the table or view it reads from. */
	abstract String table(String path, boolean write);

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		for (String sql : schema) {
			db.execSQL(sql);
		}
		return true;
	}

	static boolean hasId(Uri uri) {
		String last = uri.getLastPathSegment();
		return last != null && last.matches("\\d+");
	}

	static String path(Uri uri) {
		List<String> segments = uri.getPathSegments();
		return TextUtils.join("/", hasId(uri) ? segments.subList(0, segments.size() - 1) : segments);
	}

	String where(Uri uri, String selection) {
		return hasId(uri) ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
	}

	String[] args(Uri uri, String[] args) {
		return hasId(uri) ? DatabaseUtils.appendSelectionArgs(args, new String[] { uri.getLastPathSegment() }) : args;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		return db.query(table(path(uri), false), projection, where(uri, selection), args(uri, args), null, null, sort);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert(table(path(uri), true), "_id", values);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(table(path(uri), true), values, where(uri, selection), args(uri, args));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete(table(path(uri), true), where(uri, selection), args(uri, args));
	}

	@Override
	public String getType(Uri uri) {
		// Always null here, unlike the platform providers, which report MIME types.
		return null;
	}
}
