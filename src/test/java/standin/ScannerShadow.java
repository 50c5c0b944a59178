/*
 * Stands in for MediaScannerConnection.scanFile under Robolectric, sending each path to the media
 * store and reporting the URI it returns.
 */
package standin;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The media scanner as the platform runs it: each path goes to the media store's scan_file
 * (MediaStore.scanFile, answered by standin.MediaProvider) and the caller's listener gets the
 * path and its content URI. Robolectric's own shadow only records the paths.
 */
@Implements(MediaScannerConnection.class)
public class ScannerShadow {
	@Implementation
	protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
			MediaScannerConnection.OnScanCompletedListener callback) {
		// Paths are handled in order on the calling thread, so every callback has run before
		// scanFile returns.
		for (String path : paths) {
			Uri uri = MediaStore.scanFile(context.getContentResolver(), new File(path));
			// A null callback is allowed; the path is still scanned.
			if (callback != null) {
				callback.onScanCompleted(path, uri);
			}
		}
	}
}
