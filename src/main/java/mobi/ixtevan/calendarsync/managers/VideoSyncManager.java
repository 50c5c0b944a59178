/*
 * Video variant of the sync manager. It supplies the MediaStore queries and MediaFile conversions
 * used by the scan, load and save tasks, and builds the cloud upload and download jobs. It also
 * runs a line-based socket exchange that sends or receives video files. One instance is shared
 * through getInstance until clearSyncFiles drops it.
 */
package mobi.ixtevan.calendarsync.managers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.Video;
import android.util.SparseArray;

import com.google.gson.stream.JsonReader;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.managers.sync.DeferredTask;
import mobi.ixtevan.nu.managers.sync.MediaDownloadTask;
import mobi.ixtevan.nu.managers.sync.TransferJob;
import mobi.ixtevan.nu.model.FileInfoResponse;
import mobi.ixtevan.nu.model2.ContentItem;
import mobi.ixtevan.nu.model3.MediaFile;
import mobi.ixtevan.nu.model3.SyncItem;
import mobi.ixtevan.nu.util.MediaScanClient;

public class VideoSyncManager extends SyncTaskManager {

    /**
     * Created lazily by getInstance and set back to null by clearSyncFiles, so the next
     * getInstance builds a fresh manager.
     */
    private static SyncTaskManager instance;

    public VideoSyncManager(Context context) {
        super(context, 5);
    }

    /**
     * Only the context given on the first call is kept; contexts passed to later calls are ignored
     * while the instance lives.
     */
    public static SyncTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new VideoSyncManager(context);
        }
        return instance;
    }

    protected String folderName = "NuVideos";
    /**
     * Counts the files received in the current receiveItems call and picks the pendingItems entry,
     * by position, that each file is paired with.
     */
    int videoIndex = 0;
    // The video screens' share mode and the cloud grid's select-all state.
    public boolean sharing = false;
    public boolean selectAll = false;
    /**
     * Maps a video id to its thumbnail file path. It is rebuilt on each queryDeviceItems call and
     * is null before the first one, in which case itemFromCursor sets no title.
     */
    private SparseArray thumbnailPaths;

    @Override
    protected void startInboxSync() {
        // Queues one download task per extraList entry, in list order. It then reports the summed
        // byte size before the inbox service starts this type. Nothing happens when extraList is
        // empty.
        if (0 < extraList.size()) {
            int i;
            int selectedSize = 0;
            for (i = 0; i < extraList.size(); i++) {
                MediaFile fileItem = new MediaFile();
                ContentItem video = (ContentItem) extras.get(extraList.get(i));
                fileItem.setServerId(video.getServerId());
                fileItem.setName(video.getName());
                fileItem.setSize(video.getSize());
                fileItem.setHashSize(fileItem.getSize());
                // Each task carries the video's summary keyed by its server id, is marked as
                // shared, and takes the video's message id as its total.
                MediaDownloadTask downloadTask = new MediaDownloadTask(context, taskManagerType);
                downloadTask.putItem(fileItem.toSummary(), fileItem.getServerId());
                downloadTask.setShared(true);
                downloadTask.setTotal(video.getMessageId());
                inboxBinder.addTask(downloadTask, taskManagerType);
                // The sizes are summed as int; for example, two videos of 3 MB each report 6 MB to
                // dispatchStartShareDownload.
                selectedSize = selectedSize + fileItem.getSize();
            }
            dispatchStartShareDownload(selectedSize);
            inboxBinder.startType(taskManagerType);
        }
    }

    @Override
    public void clearSyncFiles() {
        super.clearSyncFiles();
        // The base class clears first; dropping the instance afterwards makes getInstance start
        // over with empty state.
        instance = null;
    }

    @Override
    protected void logMessage(String msg) {
        // Every log call made through this manager, including those from the scan task and
        // VideoIndexCallback, is discarded.
        return;
    }

    @Override
    protected SyncItem itemFromCursor(Cursor cur) {
        // The id is read before the MediaFile is built so that the thumbnail can be looked up; a
        // video without a thumbnail gets a null title.
        int videoID = cur.getInt(cur.getColumnIndex(MediaStore.Video.Media._ID));
        MediaFile fileItem = new MediaFile(cur, context, taskManagerType);
        if (null != thumbnailPaths) {
            fileItem.setTitle((String) thumbnailPaths.get(videoID));
        }
        return fileItem;
    }

    @Override
    protected SyncItem createFromRaw(JsonReader cursor) {
        MediaFile fileItem = new MediaFile(cursor);
        return fileItem;
    }

    @Override
    protected SyncItem copyItem(SyncItem item) {
        // A newly seen video starts with server id -1, sync timestamp -1 and synced 0, so the scan
        // counts it as not yet uploaded; its hash size is set equal to its size.
        MediaFile newItem = new MediaFile();
        newItem.setLocalId(item.getLocalId());

        newItem.setPath(((MediaFile) item).getPath());
        newItem.setTitle(((MediaFile) item).getTitle());
        newItem.setCreationDate(((MediaFile) item).getCreationDate());
        newItem.setModifiedDate(((MediaFile) item).getModifiedDate());
        newItem.setSize(item.getSize());
        newItem.setHashSize(item.getSize());
        newItem.setName(((MediaFile) item).getName());
        newItem.setServerId(-1);

        newItem.setSyncTimestamp(-1L);
        newItem.setSynced(0);

        return newItem;
    }

    /**
     * Only the path and title are refreshed for a known video; size, hash and dates are handled by
     * the scan's changed branch and by updateDate.
     */
    @Override
    protected void copyFields(SyncItem fromItem, SyncItem toItem) {
        ((MediaFile) toItem).setPath(((MediaFile) fromItem).getPath());
        ((MediaFile) toItem).setTitle(((MediaFile) fromItem).getTitle());
    }

    /**
     * Only the modified date is carried over; the stored creation date is kept.
     */
    @Override
    protected void updateDate(SyncItem fromItem, SyncItem toItem) {
        ((MediaFile) toItem).setModifiedDate(((MediaFile) fromItem).getModifiedDate());
    }

    @Override
    protected void sendDeviceIds() {
        // Nothing is sent when no cloud items are known. Otherwise the body lists only cloud items
        // with synced 0, as in [{"serverid":42}], and may be "[]" when all of them are synced. It
        // is posted to the main thread through VideoThumbnailsTask.
        if (0 < itemsByServerId.size()) {
            int i;
            JSONArray deviceIds = new JSONArray();
            for (i = 0; i < itemsByServerId.size(); i++) {
                try {
                    JSONObject videoId;
                    int serverId = itemsByServerId.keyAt(i);
                    if (0 == itemsByServerId.get(serverId).getSynced()) {
                        videoId = new JSONObject();
                        videoId.put("serverid", serverId);
                        deviceIds.put(videoId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            final String body = deviceIds.toString();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new VideoThumbnailsTask(this, body));
        }
    }

    @Override
    protected boolean hasChanged(SyncItem fileItem, SyncItem cloudItem) {
        boolean dataChanged = false;
        logMessage("Previous size: " + cloudItem.getSize() + " New size: " + fileItem.getSize());
        if (cloudItem.getSize() != fileItem.getSize()) {
            dataChanged = true;
        } else {
            logMessage("Previous date: " + ((MediaFile) cloudItem).getModifiedDate() + " New date: " + ((MediaFile) fileItem).getModifiedDate());
            dataChanged = ((MediaFile) cloudItem).getModifiedDate() != ((MediaFile) fileItem).getModifiedDate();
        }
        return dataChanged;
    }

    @Override
    protected Cursor queryDeviceItems() {
        // A null selection returns every external video row, ordered by id.
        String videoName = null;
        String[] projection = {
                Video.Media._ID,
                Video.Media.DATA,
                Video.Media.DATE_ADDED,
                Video.Media.DATE_MODIFIED,
                Video.Media.SIZE,
                MediaStore.Video.Media.DISPLAY_NAME,
        };
        ContentResolver cr = context.getContentResolver();

        Cursor cur = cr.query(Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                videoName,
                null,
                Video.Media._ID);
        String[] imProj = {
                Video.Thumbnails.DATA,
                Video.Thumbnails.VIDEO_ID,};
        String imageWhere = null;
        String[] imageArguments = null;
        String imageOrderBy = null;
        // The thumbnail map is built here, before the scan reads any rows, so that itemFromCursor
        // can look up titles; a later row for the same video id overwrites an earlier one.
        Cursor thumbnailCursor = context.getContentResolver().query(Video.Thumbnails.EXTERNAL_CONTENT_URI, imProj, imageWhere, imageArguments, imageOrderBy);
        thumbnailPaths = new SparseArray();
        int columnIndexThumb = thumbnailCursor.getColumnIndex(Video.Thumbnails.VIDEO_ID);
        int columnIndexPATH = thumbnailCursor.getColumnIndex(Video.Thumbnails.DATA);
        while (thumbnailCursor.moveToNext()) {
            int videoId = thumbnailCursor.getInt(columnIndexThumb);
            String path = thumbnailCursor.getString(columnIndexPATH);
            thumbnailPaths.put(videoId, path);
        }
        thumbnailCursor.close();
        // The video cursor is returned open; CursorScanTask closes it after its loop.
        return cur;
    }

    @Override
    protected void pushChanges() {
        // One deferred task per selected local id. After that the upload service is started for
        // this type.
        if (selectedIds.size() > 0) {
            // Each one is queued once the server has named its upload addresses.
            SparseArray<TransferJob> jobs = new SparseArray<TransferJob>();
            for (int i : selectedIds) {
                DeferredTask uploadTask = new DeferredTask(context, taskManagerType);
                // Each deferred job is keyed by local id, and the same jobs map goes both to
                // describe and to the callback that later receives the server's addresses.
                uploadTask.putItem(((MediaFile) itemsByLocalId.get(i)).toSummary(), i);
                jobs.put(i, uploadTask);
            }
            CloudApi.newMediaUploadUrls(context, taskManagerType, TransferUrlsCallback.describe(jobs))
                    .setCallback(new TransferUrlsCallback(uploadBinder, null, false, taskManagerType, jobs)).execute();
        }
    }

    @Override
    protected void sendFileBytes() throws IOException, JSONException {
        // For each selected video, a JSON line with its size and name is sent, and one reply is
        // read. If that reply is OK, the file is streamed in 1 MiB chunks. A second reply is then
        // read in every case, and only an OK there adds to sentCount.
        for (int i : selectedIds) {
            logMessage("in syncDevice and with i: " + i);
            File file;
            SyncItem fileItem = (SyncItem) itemsByLocalId.get(i);
            file = new File(((MediaFile) fileItem).getPath());
            JSONObject sizeObject = new JSONObject();
            sizeObject.put("size", file.length());
            sizeObject.put("name", file.getName());
            socketWriter.println(sizeObject.toString() + "\r");
            logMessage("sent size to client " + file.length() + " and waiting for response");
            String serverResponse = socketReader.readLine();
            if (serverResponse.equals("OK")) {
                try {
                    BufferedInputStream bytes = new BufferedInputStream(new FileInputStream(file));
                    OutputStream os = socket.getOutputStream();
                    byte[] myByteArray = new byte[1048576];
                    // Starting bytesRead at -2 has no effect, because the loop condition assigns
                    // bytesRead before its first test.
                    int bytesRead = -2, totalSize = 0;
                    while ((bytesRead = bytes.read(myByteArray)) != -1) {
                        os.write(myByteArray, 0, bytesRead);
                        totalSize = totalSize + bytesRead;
                        logMessage("totalsize: " + totalSize);
                    }
                    bytes.close();
                } catch (Exception e) {
                    // The client still answers for this file: its reply is read, so the next file
                    // stays in step, and the file is not counted as sent.
                    e.printStackTrace();
                    socketReader.readLine();
                    continue;
                }
            }
            serverResponse = socketReader.readLine();
            if (serverResponse.equals("OK")) {
                logMessage("file recieved by client");
                sentCount++;
            }
        }
    }

    @Override
    protected void receiveItems() {
        try {
            videoIndex = 0;
            // Each line containing "size" opens one file and is answered with OK; the file's bytes
            // follow, and a second OK is sent after them. The loop ends at the first line without
            // "size", and only a "DONE" line leads to the scan wait and the upload.
            String serverResp = socketReader.readLine();
            itemsToUpdate = new SparseArray();
            // One count for each pending item: received files are counted down by their scan
            // callbacks, and files never sent are counted down after the loop.
            CountDownLatch downloadFinished = new CountDownLatch(pendingItems.size());
            while (serverResp.contains("size")) {
                FileInfoResponse fileInfo = new FileInfoResponse();
                fileInfo.onResponse(1, serverResp);
                int byteSize = Integer.parseInt(fileInfo.size);
                logMessage("serverresp is: " + serverResp + " and extracted size is: " + byteSize);
                socketWriter.println("OK\r");
                String filePath = Environment.getExternalStorageDirectory().toString() + File.separator + "NU" + File.separator + "NuVideos" + File.separator;
                new File(filePath).mkdirs();
                String saveDirPath = new File(filePath).getCanonicalPath();
                filePath = filePath + fileInfo.name;
                logMessage("file path is: " + filePath);
                File fileToSave = new File(filePath);
                // A name that resolves outside the save folder, such as "../x.mp4", fails this
                // prefix test and ends the whole receive through the catch below.
                if (!fileToSave.getCanonicalPath().startsWith(saveDirPath + File.separator)) {
                    throw new IOException("Invalid file name: " + fileInfo.name);
                }
                // createNewFile leaves an existing file in place, and the FileOutputStream that
                // follows truncates it.
                fileToSave.createNewFile();
                FileOutputStream fos = new FileOutputStream(filePath);
                InputStream is = socket.getInputStream();
                byte[] myByteArray = new byte[1048576];
                long position = 0;
                // Reads until at least byteSize bytes have arrived. A stream that ends first ends
                // the whole receive.
                while (position < byteSize) {
                    int readBytes = is.read(myByteArray);
                    if (readBytes != -1) {
                        fos.write(myByteArray, 0, readBytes);
                        position += readBytes;
                    } else {
                        throw new EOFException("Connection closed after " + position + " of " + byteSize + " bytes");
                    }
                }
                fos.flush();
                fos.close();
                // The i-th received file is paired with the i-th pending item by position, so the
                // sender's order must match pendingItems.
                new MediaScanClient(context, fileToSave, pendingItems.valueAt(videoIndex), new VideoIndexCallback(this, downloadFinished));
                logMessage("input stream read!!!!");
                socketWriter.println("OK\r");
                // In this direction sentCount counts files received, one for each completed read.
                sentCount++;
                videoIndex++;
                serverResp = socketReader.readLine();
                logMessage(serverResp);
            }
            if (serverResp.equals("DONE")) {
                // files the sender did not send have no scan to wait for
                for (int i = videoIndex; i < pendingItems.size(); i++) downloadFinished.countDown();
                downloadFinished.await();
                // itemsToUpdate holds every video the scan callbacks managed to record, which may
                // be fewer than the files received.
                uploadItemsToCloud(itemsToUpdate);
            }
            logMessage("end step reached");
            // Status 0 is dispatched whether the exchange ended normally or through the catch
            // below.
            dispatchStatusUpdate(0);
        } catch (Exception e) {
            dispatchStatusUpdate(0);
            e.printStackTrace();
        }
    }

    @Override
    public void pushUpdates() {

        if (0 < pendingDownloadIds.size()) {
            // One download task per pending server id, queued once the server has named its
            // download address. After that the download service is started for this type.
            SparseArray<TransferJob> jobs = new SparseArray<TransferJob>();
            for (int i : pendingDownloadIds) {
                MediaDownloadTask downloadTask = new MediaDownloadTask(context, taskManagerType);
                // Each pending download id must already be in itemsByServerId, since its summary
                // is read from there; jobs are keyed by server id.
                downloadTask.putItem(((MediaFile) itemsByServerId.get(i)).toSummary(), i);
                jobs.put(i, downloadTask);
            }
            CloudApi.newMediaDownloadUrls(context, taskManagerType, TransferUrlsCallback.describe(jobs))
                    .setCallback(new TransferUrlsCallback(downloadBinder, null, false, taskManagerType, jobs)).execute();
        }
    }
}
