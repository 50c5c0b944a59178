package mobi.ixtevan.calendarsync.managers;

import android.util.SparseArray;

import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.model.ContentThumbnailsResponse;
import mobi.ixtevan.nu.model3.MediaFile;

class UploadCallback2 extends RequestCallback {
    final UploadRunnable uploadRunnable;

    UploadCallback2(UploadRunnable myVideoSyncManager, boolean isList) {
        super(isList);
        this.uploadRunnable = myVideoSyncManager;
    }

    @Override
    public void onSuccess(Object response) {
        super.onSuccess(response);
        ContentThumbnailsResponse tmpresp = (ContentThumbnailsResponse) response;
        SparseArray thumbs = tmpresp.thumbnails;
        for (int i = 0; i < thumbs.size(); i++) {
            MediaFile tmpitem = (MediaFile) uploadRunnable.manager.itemsByServerId.get(thumbs.keyAt(i));
            if (tmpitem != null) {
                tmpitem.setPath((String) thumbs.get(tmpitem.getServerId()));
            }
        }
    }
}
