/*
 * Handles the end of a media scan for a video that receiveItems has just saved. It looks up the
 * file's MediaStore row by path and builds a MediaFile from that row plus the sync fields of the
 * pending item it replaces. The result is recorded in the manager's maps, and the latch shared
 * with receiveItems is counted down.
 */
package mobi.ixtevan.calendarsync.managers;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.concurrent.CountDownLatch;

import mobi.ixtevan.nu.model3.MediaFile;
import mobi.ixtevan.nu.model3.SyncItem;
import mobi.ixtevan.nu.util.ScanCallback;

class VideoIndexCallback implements ScanCallback {
    /**
     * Created in receiveItems with a count equal to the number of pending items, so it opens once
     * every scan callback has run and every unsent file has been counted.
     */
    private final CountDownLatch downloadFinished;
    final VideoSyncManager manager;


    VideoIndexCallback(VideoSyncManager videoSyncManager, CountDownLatch downloadFinished) {
        super();
        this.manager = videoSyncManager;
        this.downloadFinished = downloadFinished;
    }

    /**
     * Every call counts the latch down exactly once, on success or on any exception, which is what
     * lets receiveItems' await return.
     */
    @Override
    public void onFileScanned(String path, SyncItem item) {
        String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DATE_MODIFIED,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DISPLAY_NAME
        };
        // The query matches the exact stored path and is ordered by id. If no row matches, reading
        // from the unmoved cursor throws, so the file is not recorded but the latch is still
        // counted down in the catch.
        try (Cursor cache = this.manager.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_data = ?", new String[]{path}, MediaStore.Video.Media._ID)) {
            int idColumn = cache.getColumnIndex(MediaStore.Video.Media._ID);
            int dateAdded = cache.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
            int dateModified = cache.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
            int sizeColumn = cache.getColumnIndex(MediaStore.Video.Media.SIZE);
            int nameColumn = cache.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
            int pathColumn = cache.getColumnIndex(MediaStore.Video.Media.DATA);
            cache.moveToFirst();
            MediaFile newItem = new MediaFile();
            int localId = cache.getInt(idColumn);
            long creationDate = (long) cache.getInt(dateAdded);
            long modifiedDate = (long) cache.getInt(dateModified);
            int size = cache.getInt(sizeColumn);
            String name = cache.getString(nameColumn);
            String thumbPath = cache.getString(pathColumn);
            newItem.setLocalId(localId);
            newItem.setCreationDate(creationDate);
            newItem.setModifiedDate(modifiedDate);
            newItem.setSize(size);
            // The hash size is set equal to the byte size, the same as copyItem does for newly
            // scanned videos.
            newItem.setHashSize(size);
            newItem.setPath(thumbPath);
            newItem.setName(name);
            // The sync timestamp, server id and synced flag come from the pending item passed in,
            // not from the MediaStore row.
            newItem.setSyncTimestamp(item.getSyncTimestamp());
            newItem.setServerId(item.getServerId());
            newItem.setSynced(item.getSynced());
            this.manager.logMessage("id " + localId + " adddate " + creationDate + " modifieddate " + modifiedDate + " videosize " + size + " displayname " + name);
            this.manager.itemsByLocalId.put(newItem.getLocalId(), newItem);
            // Only an item marked synced equals 1 is indexed by server id.
            if (newItem.getSynced() == 1) {
                this.manager.itemsByServerId.put(newItem.getServerId(), newItem);
            }
            // itemsToUpdate collects each video recorded here; receiveItems hands the whole map to
            // uploadItemsToCloud once the latch opens.
            this.manager.itemsToUpdate.put(newItem.getLocalId(), newItem);
            downloadFinished.countDown();
        } catch (Exception e) {
            downloadFinished.countDown();
            e.printStackTrace();
        }
    }
}
