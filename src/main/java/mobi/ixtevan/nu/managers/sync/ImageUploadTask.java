/*
 * Uploads one media file and then a JPEG micro thumbnail of it, as two HTTP PUT requests that
 * carry the same extra headers. The upload URL, thumbnail URL and local file path all come from
 * the job's first item. UploadProgressListener2 reports progress of the main upload, and
 * UploadResponseHandler checks its reply. A non-201 reply clears job.active, which skips the
 * thumbnail step. Any exception is printed and reported as onFail, but only while the job is still
 * active.
 */
package mobi.ixtevan.nu.managers.sync;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Set;

import mobi.ixtevan.nu.model3.ItemSummary;
import mobi.ixtevan.nu.util.ProgressFileEntity;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

class ImageUploadTask implements Runnable {

	final DeferredTask job;

	ImageUploadTask(DeferredTask job) {
		this.job = job;
	}

	@Override
	public void run() {
		try {
			// Only index 0 is read. The item's title holds the main upload URL, its type holds the
			// thumbnail URL, and its tag holds the local file path.
			ItemSummary item = job.getItemAt(0);
			URL uploadUrl = new URL(item.getTitle());
			URL thumbUploadUrl = new URL(item.getType());
			File mediaFile = new File(item.getTag());

			HttpParams params = new BasicHttpParams();
			params.setParameter("http.protocol.expect-continue", true);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpClient httpclient = new DefaultHttpClient(params);

			HttpPut httpput = new HttpPut(uploadUrl.toString());
			// Every entry in the item's attributes map becomes a request header, so each value
			// must be a String or the cast throws.
			if (item.getAttributes().size() > 0) {
				Set<String> keys = item.getAttributes().keySet();
				for (String key : keys) {
					httpput.addHeader(key, (String) item.getAttributes().get(key));
				}
			}

			// The listener can abort this PUT mid-stream once the job is deactivated. The aborted
			// execute then throws into the catch, where active is false, so no onFail follows the
			// onCancelled.
			ProgressFileEntity fileEntity = new ProgressFileEntity(mediaFile, item.getSource(), new UploadProgressListener2(this, httpput));
			httpput.setEntity(fileEntity);
			// This blocks until the reply is handled, so the active check below sees any
			// deactivation made by the response handler.
			httpclient.execute(httpput, new UploadResponseHandler(this));
			if (job.active) {
				String fileName = item.getName();
				// Clear the temporary thumbnail directory before writing a new thumbnail
				File cacheDir = new File(Environment.getExternalStorageDirectory() + "/nu/temp/images/");
				// Only files directly inside the directory are deleted, so at most one thumbnail
				// is left there after this step.
				if (cacheDir.isDirectory()) {
					String[] children = cacheDir.list();
					for (int i = 0; i < children.length; i++) {
						new File(cacheDir, children[i]).delete();
					}
				}
				cacheDir.mkdirs();
				Bitmap bitmap = null;
				// Type 1 asks the image thumbnail store. Type 5 asks the video store and falls
				// back to decoding a frame from the file path. Any other type leaves bitmap null.
				if (job.getType() == 1) {
					bitmap = MediaStore.Images.Thumbnails.getThumbnail(job.context.getContentResolver(), item.getLocalId(), MediaStore.Images.Thumbnails.MICRO_KIND, null);
				} else if (job.getType() == 5) {
					bitmap = MediaStore.Video.Thumbnails.getThumbnail(job.context.getContentResolver(), item.getLocalId(), MediaStore.Video.Thumbnails.MICRO_KIND, null);
					if (bitmap == null) {
						bitmap = ThumbnailUtils.createVideoThumbnail(item.getTag(), MediaStore.Video.Thumbnails.MICRO_KIND);
					}
				}
				File file = new File(cacheDir, "tmp_thumb_" + fileName);
				// The thumbnail path is stored on the item as its group, and the thumbnail upload
				// below reads it back from there.
				item.setGroup(cacheDir + "/tmp_thumb_" + fileName);
				FileOutputStream fOut = new FileOutputStream(file);
				// With no bitmap the file is still created and closed empty, and that empty file
				// is what gets uploaded.
				if (bitmap != null) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
					bitmap.recycle();
				}
				fOut.close();

				File thumbFile = new File(item.getGroup());
				HttpParams params2 = new BasicHttpParams();
				params2.setParameter("http.protocol.expect-continue", true);
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpClient httpclient2 = new DefaultHttpClient(params2);

				HttpPut httpput2 = new HttpPut(thumbUploadUrl.toString());
				if (item.getAttributes().size() > 0) {
					Set<String> keys = item.getAttributes().keySet();
					for (String key : keys) {
						httpput2.addHeader(key, (String) item.getAttributes().get(key));
					}
				}

				org.apache.http.entity.FileEntity imageEntity = new org.apache.http.entity.FileEntity(thumbFile, "image/jpeg");
				httpput2.setEntity(imageEntity);
				httpclient2.execute(httpput2);
				// onFinished is reported only after both uploads have been sent.
				job.callback.onFinished(job);
			}
		} catch (Exception ex) {
			// The catch covers both uploads and the thumbnail writing, so a failure in either PUT
			// ends up here.
			ex.printStackTrace();
			if (job.active) {
				job.callback.onFail(job);
			}
		}
	}
}
