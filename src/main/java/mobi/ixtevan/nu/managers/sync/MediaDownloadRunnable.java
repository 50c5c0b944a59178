/*
 * Downloads one media file for a MediaDownloadTask. Item 0's title is the source URL and its name
 * is the file name. The file is saved on external storage under nu/nuImages for type 1 or
 * nu/nuVideos for any other type. The body is streamed in chunks, with progress reported per chunk
 * and the owner's active flag checked between chunks. After the file is written, a MediaScanClient
 * scan hands control to MediaScanCallback, which stores the result and reports completion.
 */
package mobi.ixtevan.nu.managers.sync;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.ixtevan.nu.model3.ItemSummary;
import mobi.ixtevan.nu.util.MediaScanClient;

class MediaDownloadRunnable implements Runnable {
	final MediaDownloadTask owner;

	MediaDownloadRunnable(MediaDownloadTask mediaDownloadTask) {
		owner = mediaDownloadTask;
	}

	@Override
	public void run() {
		try {
			ItemSummary item = owner.getItemAt(0);
			URL url = new URL(item.getTitle());

			String folder = Environment.getExternalStorageDirectory().toString() + File.separator + "nu" + File.separator + (owner.getType() == 1 ? "nuImages" : "nuVideos") + File.separator;

			File baseDir = new File(folder);
			baseDir.mkdirs();
			File file = new File(baseDir, item.getName());
			// Rejects a name whose canonical path falls outside the folder, before any connection
			// is made. With base /sd/nu/nuImages, the name "../a.jpg" resolves to /sd/nu/a.jpg and
			// throws. The trailing separator also stops a sibling such as nuImagesX from matching.
			if (!file.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
				throw new IOException("File name outside of download folder: " + item.getName());
			}

			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setRequestMethod("GET");
			httpConn.connect();

			// follow a single redirect
			int responseCode = httpConn.getResponseCode();
			// Only one temporary or permanent redirect is followed; the response of the second
			// request is read as it is.
			if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {
				String fileName = httpConn.getHeaderField("Location").replace("Location: ", "");
				URL apiServlet = new URL(fileName);
				httpConn = (HttpURLConnection) apiServlet.openConnection();
				httpConn.setRequestMethod("GET");
				httpConn.connect();
			}

			InputStream input = httpConn.getInputStream();

			FileOutputStream output = new FileOutputStream(file);
			int read;
			byte[] buffer = new byte[1024*1024];

			while ((read = input.read(buffer)) != -1) {
				// On cancel the partial file is deleted and onCancelled is reported in place of
				// any finish or fail.
				if (!owner.active) {
					input.close();
					output.close();
					file.delete();
					owner.callback.onCancelled(owner);
					return;
				}

				output.write(buffer, 0, read);
				// Progress is reported in bytes read per chunk, so the reported amounts add up to
				// the file's length.
				owner.callback.onProgress(owner, read);
			}

			output.close();
			// Completion is not reported here; MediaScanCallback reports it once the scanner is
			// done with the file.
			MediaScanClient scanner = new MediaScanClient(owner.context, file, item, new MediaScanCallback(this, item));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while setting up, connecting, reading or writing ends the task with
			// onFail.
			owner.callback.onFail(owner);
		}
	}
}
