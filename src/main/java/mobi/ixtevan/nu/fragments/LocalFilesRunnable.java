/*
 * Sets the status text to connection_checking_local_files. It is posted with runOnUiThread because
 * views may only change on the UI thread.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.app.R;

class LocalFilesRunnable implements Runnable {

    final ClientSyncFragment outer;

    LocalFilesRunnable(ClientSyncFragment fragment) {
        outer = fragment;
    }

    public void run() {
        outer.statusText.setText(outer.getResources().getString(R.string.connection_checking_local_files));
    }
}
