/*
 * Applies a thumbnails answer to a VideoSyncManager. thumbnails maps a server id to a path, and
 * each item found under that id in itemsByServerId gets that path.
 */
package mobi.ixtevan.calendarsync.managers;

import android.util.SparseArray;

import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.model.ContentThumbnailsResponse;
import mobi.ixtevan.nu.model3.MediaFile;

class VideoThumbnailsCallback extends RequestCallback {
    final VideoThumbnailsTask task;

    VideoThumbnailsCallback(VideoThumbnailsTask task, boolean isList) {
        super(isList);
        this.task = task;
    }

    @Override
    public void onSuccess(Object response) {
        super.onSuccess(response);
        ContentThumbnailsResponse tmpresp = (ContentThumbnailsResponse) response;
        SparseArray thumbs = tmpresp.thumbnails;
        for (int i = 0; i < thumbs.size(); i++) {
            MediaFile tmpitem = (MediaFile) task.manager.itemsByServerId.get(thumbs.keyAt(i));
            if (tmpitem != null) {
                // The path is read again under the item's own server id; keys with no matching
                // item are skipped.
                tmpitem.setPath((String) thumbs.get(tmpitem.getServerId()));
            }
        }
    }
}
