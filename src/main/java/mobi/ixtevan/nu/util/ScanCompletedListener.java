/*
 * Completion hook for the scan MediaScanClient starts: when the scanner finishes, it forwards the
 * path and the client's SyncItem to the client's callback, if one is set.
 */
package mobi.ixtevan.nu.util;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

	final MediaScanClient client;

	ScanCompletedListener(MediaScanClient client) {
		super();
		this.client = client;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {

		Log.v("Jonas", "Done Scanning");
		if (client.callback != null)
			client.callback.onFileScanned(path, client.item);
	}
}
