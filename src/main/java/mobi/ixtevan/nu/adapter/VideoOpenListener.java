/*
 * Opens a stored video in another app on a long press. For an item with a positive local id, it
 * looks up the file path in the device's video media store and starts a viewing activity for
 * result with request code 3. The long press is consumed even when nothing opens.
 */
package mobi.ixtevan.nu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

import mobi.ixtevan.nu.model3.MediaFile;

class VideoOpenListener implements View.OnLongClickListener {

    final GalleryAdapter4 adapter;
    private final MediaFile item;

    VideoOpenListener(GalleryAdapter4 adapter, MediaFile item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {

        if (item.getLocalId() > 0) {
            // The view's id is used as an index into adapter.items, so it must hold that item's
            // position; the bound item serves only for the local-id check.
            int index = v.getId();
            MediaFile mo = (MediaFile) adapter.items.get(index);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            String[] proj = { MediaStore.Images.Media.DATA };

            // The Images column constants name the shared media columns, so they also work against
            // the video table; managedQuery leaves the cursor to the activity's lifecycle.
            Cursor cur = ((Activity) adapter.context).managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj,
                MediaStore.Images.Media._ID + " = " + mo.getLocalId(), null, MediaStore.Images.Media._ID);
            // A null cursor or no matching row leaves the long press with no effect.
            if (cur != null && cur.getCount() > 0) {
                cur.moveToPosition(0);
                String path = cur.getString(cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                File f = new File(path);
                intent.setDataAndType(Uri.fromFile(f), "video/*");
                ((Activity) adapter.context).startActivityForResult(intent, 3);
            }
        }
        return true;
    }

};
