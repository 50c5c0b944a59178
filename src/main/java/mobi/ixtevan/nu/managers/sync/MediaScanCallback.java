/*
 * Finishes a media download once the media scanner has indexed the file. It looks up the scanned
 * path in the MediaStore images table for type 1, or the video table otherwise. It then builds a
 * MediaFile from that row plus the sync time and server id carried by att. The file is stored
 * under the original item's server id before onFinished is reported; any failure while reading the
 * row reports onFail instead.
 */
package mobi.ixtevan.nu.managers.sync;

import android.database.Cursor;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Video;

import mobi.ixtevan.nu.model3.ItemSummary;
import mobi.ixtevan.nu.model3.MediaFile;
import mobi.ixtevan.nu.model3.SyncItem;
import mobi.ixtevan.nu.util.ScanCallback;

class MediaScanCallback implements ScanCallback {

	final MediaDownloadRunnable owner;
	/**
	 * The pending summary for the download; its server id is the key the new summary is stored
	 * under.
	 */
	private final ItemSummary item;

	MediaScanCallback(MediaDownloadRunnable mediaDownloadRunnable, ItemSummary item) {
		owner = mediaDownloadRunnable;
		this.item=item;
	}

	@Override
	public void onFileScanned(String fileName, SyncItem att) {
		Cursor cursor;
		int id_column_index, creation_date, modified_date, bytes, file_name,file_path;
		if (owner.owner.getType() == 1) {
			String[] projection = { Images.Media._ID, Images.Media.DATA, Images.Media.DATE_ADDED, Images.Media.DATE_MODIFIED, Images.Media.SIZE, Images.Media.DISPLAY_NAME };
			// Matches the _data column against the scanned absolute path. Sorting by _ID puts the
			// lowest id first if the path has more than one row.
			cursor = owner.owner.context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, projection, "_data = ?", new String[] { String.valueOf(fileName) }, Media._ID);
			id_column_index = cursor.getColumnIndex(Images.Media._ID);
			creation_date = cursor.getColumnIndex(Images.Media.DATE_ADDED);
			modified_date = cursor.getColumnIndex(Images.Media.DATE_MODIFIED);
			bytes = cursor.getColumnIndex(Images.Media.SIZE);
			file_name = cursor.getColumnIndex(Images.Media.DISPLAY_NAME);
			file_path = cursor.getColumnIndex(Images.Media.DATA);
		} else {
			String[] projection = { Video.Media._ID, Video.Media.DATA, Video.Media.DATE_ADDED, Video.Media.DATE_MODIFIED, Video.Media.SIZE, Video.Media.DISPLAY_NAME };
			cursor = owner.owner.context.getContentResolver().query(Video.Media.EXTERNAL_CONTENT_URI, projection, "_data = ?", new String[] { String.valueOf(fileName) }, Media._ID);
			id_column_index = cursor.getColumnIndex(Video.Media._ID);
			creation_date = cursor.getColumnIndex(Video.Media.DATE_ADDED);
			modified_date = cursor.getColumnIndex(Video.Media.DATE_MODIFIED);
			bytes = cursor.getColumnIndex(Video.Media.SIZE);
			// Images.Media and Video.Media both take these column names from MediaColumns, so they
			// name the same columns in the video table.
			file_name = cursor.getColumnIndex(Images.Media.DISPLAY_NAME);
			file_path = cursor.getColumnIndex(Images.Media.DATA);
		}

		try {
			// If no row matched, the reads below throw and the catch reports onFail.
			cursor.moveToFirst();
			MediaFile media = new MediaFile();

			int id = cursor.getInt(id_column_index);
			// MediaStore stores these dates in seconds since the epoch, and they are kept as they
			// are read.
			long date = cursor.getInt(creation_date);
			long modifiedDate = cursor.getInt(modified_date);
			int size = cursor.getInt(bytes);
			String name = cursor.getString(file_name);
			String filePath = cursor.getString(file_path);

			media.setLocalId(id);
			media.setCreationDate(date);
			media.setModifiedDate(modifiedDate);
			media.setSize(size);
			// The byte size also serves as the hash size.
			media.setHashSize(size);
			media.setName(name);
			media.setSyncTimestamp(att.getSyncTimestamp());
			media.setServerId(att.getServerId());
			// The file came from the server, so it is marked synced from the start.
			media.setSynced(1);
			media.setPath(filePath);
			owner.owner.putMediaInfo(media, media.getLocalId());
			ItemSummary summary = media.toSummary();
			// Stored under the pending item's server id, so the downloaded file replaces that
			// placeholder entry.
			owner.owner.putItem(summary, item.getServerId());

			owner.owner.callback.onFinished(owner.owner);
		} catch (Exception e) {
			e.printStackTrace();
			owner.owner.callback.onFail(owner.owner);
		}
	}
}
