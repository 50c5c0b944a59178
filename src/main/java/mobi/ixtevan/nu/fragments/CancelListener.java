/*
 * Click handler for a dialog button that cancels the dialog it belongs to; the stored fragment is
 * not read here.
 */
package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
        final ImageSyncFragment outer;
        CancelListener(ImageSyncFragment outer) {
            this.outer = outer;
        }

        public void onClick(DialogInterface dialog, int id) {
            dialog.cancel();
        }
    }
