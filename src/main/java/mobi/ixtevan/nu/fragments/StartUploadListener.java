/*
 * Dialog button handler that tells the image sync fragment's syncManager to start uploading.
 */
package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;

class StartUploadListener implements DialogInterface.OnClickListener {
        final ImageSyncFragment outer;
        StartUploadListener(ImageSyncFragment outer) {
            this.outer = outer;
        }

        public void onClick(DialogInterface dialog, int id) {
            outer.syncManager.startUpload();
        }
    }
