/*
 * Asks Android's media scanner to index one file as soon as it is constructed, and reports the
 * finished scan to a ScanCallback together with the SyncItem it was given. The request goes
 * through the static MediaScannerConnection.scanFile. Its completion arrives at a
 * ScanCompletedListener, which reads this object's callback and item fields.
 */
package mobi.ixtevan.nu.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.File;

import mobi.ixtevan.nu.model3.SyncItem;

public class MediaScanClient implements
		MediaScannerConnection.MediaScannerConnectionClient {

	private MediaScannerConnection scanner;
	private File file;
	/**
	 * Package-visible so ScanCompletedListener can read callback and item.
	 */
	ScanCallback callback;
	SyncItem item;

	public MediaScanClient(Context context, File file, SyncItem item,
			ScanCallback callback) {
		super();
		this.file = file;
		this.callback = callback;
		this.item = item;

		MediaScannerConnection.scanFile(context, new String[] { file
				.toString() }, null, new ScanCompletedListener(MediaScanClient.this));

		Log.v("Jonas", "Connecting to scanner");
	}

	@Override
	public void onMediaScannerConnected() {
		Log.v("Jonas", "Scanning file");
		scanner.scanFile(file.getAbsolutePath(), null);
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		Log.v("Jonas", "Done Scanning");
		if (callback != null)
			callback.onFileScanned(path, item);
		scanner.disconnect();
	}

}
