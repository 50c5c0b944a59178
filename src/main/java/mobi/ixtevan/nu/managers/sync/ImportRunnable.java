/*
 * Downloads the content an ImportTask asks for and passes the saved file back to the task for
 * import. run posts a multipart form that names the task's items as a JSON list of
 * serverid/localid pairs, together with the share flag, the type and the common cloud parameters.
 * It then streams the reply body into a file under the external storage nu folder. Between chunks
 * it checks task.active, so a cancel stops the copy, deletes the partial file and reports
 * onCancelled. Any exception reports onFail instead.
 */
package mobi.ixtevan.nu.managers.sync;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.model3.ItemSummary;
import mobi.ixtevan.nu.util.ProgressMultipartEntity;

class ImportRunnable implements Runnable {
	final ImportTask task;

	ImportRunnable(ImportTask task) {
		this.task = task;
	}

	@Override
	public void run() {

		try {
			URL url = new URL(CloudApi.downloadContentUrl());
			HttpParams params = new BasicHttpParams();
			{
				// Expect-continue lets the server answer before the body is sent, and it needs
				// HTTP/1.1, which is set next.
				params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, true);
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			}

			HttpClient httpclient = new DefaultHttpClient(params);
			HttpContext localContext = new BasicHttpContext();

			HttpPost httpPost = new HttpPost(url.toString());

			ProgressMultipartEntity entity = new ProgressMultipartEntity();

			entity.setProgressListener(new ImportProgressListener(this));
			JSONArray requestArray = new JSONArray();
			for (int i = 0; i < task.getItemCount(); i++) {
				ItemSummary summary = task.getItemAt(i);
				JSONObject obj = new JSONObject();
				// An item whose fields cannot be put is logged and left out of the list; the other
				// items are still sent.
				try {
					obj.put("serverid", summary.getServerId());
					obj.put("localid", summary.getLocalId());
					requestArray.put(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			entity.addPart("shared", new StringBody(task.isShared() ? "1" : "0"));
			// fromuserid is added only for a shared import, and it is filled from the task's
			// message id.
			if (task.isShared())
				entity.addPart("fromuserid", new StringBody(task.getMessageId() + ""));

			entity.addPart("type", new StringBody(task.getType() + ""));
			entity.addPart("content", new StringBody(requestArray.toString()));

			List<NameValuePair> common = CloudApi.buildCommonParams(task.context);
			for (int i = 0; i < common.size(); i++)
				entity.addPart(common.get(i).getName(), new StringBody(common.get(i).getValue()));

			httpPost.setEntity(entity);

			HttpResponse response = httpclient.execute(httpPost, localContext);

			InputStream input = response.getEntity().getContent();

			// Type 2 goes to nuContacts with a .vcf name, and every other type goes to nuEvents
			// with .ics; for example, task id 7 of type 3 becomes nu/nuEvents/7.ics.
			String folder = Environment.getExternalStorageDirectory().toString() + File.separator + "nu" + File.separator + (task.getType() == 2 ? "nuContacts" : "nuEvents") + File.separator;

			new File(folder).mkdirs();
			File file = new File(folder, task.getId() + (task.getType() == 2 ? ".vcf" : ".ics"));

			FileOutputStream output = new FileOutputStream(file);
			int read;
			byte[] buffer = new byte[1024 * 1024];

			// Cancellation is checked only after a read, so up to one 1 MiB buffer may arrive
			// after a cancel. Each onProgress call gives the bytes of that chunk, not a running
			// total.
			while ((read = input.read(buffer)) != -1) {

				if (!task.active) {
					input.close();
					output.close();
					file.delete();
					task.callback.onCancelled(task);
					return;
				}

				output.write(buffer, 0, read);
				task.callback.onProgress(task, read);
			}

			// The output is closed before importing, so the import reads a complete file. A type
			// other than 2, 3 or 4 is downloaded but no import method runs.
			output.close();
			if (task.getType() == 2)
				task.importFile(file);
			else if (task.getType() == 3)
				task.importIcs(file);
			else if (task.getType() == 4)
				task.importJson(file);
		} catch (Exception e) {
			e.printStackTrace();
			task.callback.onFail(task);
		}
	}
}
