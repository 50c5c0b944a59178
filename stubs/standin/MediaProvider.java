// Stands for: the system media store (MediaStore, authority media): Images.Media and Video.Media
// (_id, _data, date_added, date_modified in seconds, _size, _display_name) and their Thumbnails
// (_id, _data, image_id / video_id), in tables named as the platform's (images, thumbnails, video,
// videothumbnails). Also the media scanner's side: call("scan_file", path), as
// MediaStore.scanFile makes it, adds or refreshes the file's row and answers its URI. And the
// thumbnails ContentResolver.loadThumbnail asks an item's URI for (a typed open with EXTRA_SIZE):
// an image's own file scaled down to that size, a video's videothumbnails file.
package standin;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps image and video rows in SQLite, adds or refreshes a row by file path through call(), and
 * builds thumbnails when a size is asked for. Images are scaled into the cache directory, and a
 * video's stored thumbnail file is served.
 */
public class MediaProvider extends HostProvider {
	private static final Map<String, String> TABLES = new HashMap<String, String>();
	static {
		TABLES.put("external/images/media", "images");
		TABLES.put("external/images/thumbnails", "thumbnails");
		TABLES.put("external/video/media", "video");
		TABLES.put("external/video/thumbnails", "videothumbnails");
	}

	public MediaProvider() {
		super("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, date_added INTEGER, date_modified INTEGER, _size INTEGER, _display_name TEXT)",
				"CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, date_added INTEGER, date_modified INTEGER, _size INTEGER, _display_name TEXT)",
				"CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, image_id INTEGER)",
				"CREATE TABLE videothumbnails (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, video_id INTEGER)");
	}

	@Override
	String table(String path, boolean write) {
		return TABLES.get(path);
	}

	@Override
	public Bundle call(String method, String path, Bundle extras) {
		File file = new File(path);
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf('.') + 1).toLowerCase());
		boolean video = mime != null && mime.startsWith("video/");
		String table = video ? "video" : "images";
		ContentValues values = new ContentValues();
		values.put("_data", path);
		values.put("_size", file.length());
		values.put("_display_name", file.getName());
		values.put("date_modified", file.lastModified() / 1000);
		Cursor known = db.query(table, new String[] { "_id" }, "_data = ?", new String[] { path }, null, null, null);
		long id = known.moveToFirst() ? known.getLong(0) : -1;
		known.close();
		if (id < 0) {
			values.put("date_added", System.currentTimeMillis() / 1000);
			id = db.insert(table, null, values);
		} else {
			db.update(table, values, "_id = ?", new String[] { String.valueOf(id) });
		}
		Bundle result = new Bundle();
		result.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
		return result;
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts, CancellationSignal signal)
			throws FileNotFoundException {
		Point size = opts == null ? null : opts.getParcelable(ContentResolver.EXTRA_SIZE, Point.class);
		boolean video = "video".equals(table(path(uri), false));
		Cursor row = db.query(video ? "videothumbnails" : "images", new String[] { "_data" },
				(video ? "video_id" : "_id") + " = ?", new String[] { uri.getLastPathSegment() }, null, null, null);
		File file = size != null && row.moveToFirst() ? new File(row.getString(0)) : null;
		row.close();
		Bitmap image = file == null || video ? null : BitmapFactory.decodeFile(file.getPath());
		if (video ? file == null : image == null) {
			// With no size, row or decodable image, opening falls to the base class and fails with
			// FileNotFoundException. This stub serves no plain files, unlike the media store,
			// which opens the item's own file.
			return super.openTypedAssetFile(uri, mimeTypeFilter, opts, signal);
		}
		if (!video) {
			file = new File(getContext().getCacheDir(), "thumb_" + uri.getLastPathSegment() + ".jpg");
			try (FileOutputStream out = new FileOutputStream(file)) {
				ThumbnailUtils.extractThumbnail(image, size.x, size.y).compress(Bitmap.CompressFormat.JPEG, 90, out);
			} catch (IOException e) {
				throw new FileNotFoundException(e.getMessage());
			}
		}
		return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0,
				AssetFileDescriptor.UNKNOWN_LENGTH);
	}
}
