/*
 * Sends all of an UploadTask's pending items in one multipart POST. Each item's server id, local
 * id, URL-encoded version and hash key go as a JSON array in the content part, along with an
 * upload flag, the type and the common API parameters. The bytes beyond the items' own sizes are
 * reported first through onExtraBytes. The reply is parsed by SyncResponse, and each item whose
 * local id appears in it takes the returned server id and sync time. Finish and failure are
 * reported only while the task is active, because a cancel has already reported onCancelled.
 */
package mobi.ixtevan.nu.managers.sync;

import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.model.SyncResponse;
import mobi.ixtevan.nu.model3.ItemSummary;
import mobi.ixtevan.nu.model3.SyncItem;
import mobi.ixtevan.nu.util.ProgressMultipartEntity;

class UploadRunnable implements Runnable {
	final UploadTask owner;

	UploadRunnable(UploadTask uploadTask) {
		owner = uploadTask;
	}

	@Override
	public void run() {
		try {
			URL url = new URL(CloudApi.uploadContentUrl());
			HttpParams params = new BasicHttpParams();
			{
				// Sends Expect: 100-continue, so the server can answer before the request body is
				// transmitted.
				params.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, true);
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			}

			HttpClient httpclient = new DefaultHttpClient(params);
			HttpContext localContext = new BasicHttpContext();

			HttpPost httpPost = new HttpPost(url.toString());

			ProgressMultipartEntity entity = new ProgressMultipartEntity();
			entity.setProgressListener(new UploadProgressListener(this, entity));

			long size = 0;
			JSONArray requestArray = new JSONArray();
			for (int i = 0; i < owner.getItemCount(); i++) {
				ItemSummary summary = owner.getItemAt(i);
				JSONObject obj = new JSONObject();
				try {
					obj.put("serverid", summary.getServerId());
					obj.put("localid", summary.getLocalId());
					// The version is URL-encoded as UTF-8; for example, a space becomes "+".
					obj.put("data", URLEncoder.encode(summary.getVersion(), HTTP.UTF_8));
					obj.put("hashkey", summary.getHashKey());
					// Adds up the items' sizes, which are subtracted from the full request length
					// further down.
					size += summary.getSize();
					requestArray.put(obj);
				} catch (JSONException e) {
					// An item that fails to serialize is left out of the request, and the other
					// items still upload.
					e.printStackTrace();
				}	
			}

			entity.addPart("upload", new StringBody("1"));
            entity.addPart("type", new StringBody(owner.getType() + ""));
            entity.addPart("content", new StringBody(requestArray.toString()));
            
            List<NameValuePair> common = CloudApi.buildCommonParams(owner.context);
            for(int i = 0; i < common.size(); i++)
                entity.addPart(common.get(i).getName(), new StringBody(common.get(i).getValue()));

			// Extra bytes are the full entity length minus the items' summed sizes; an entity of
			// 10500 bytes with items totalling 10000 reports 500.
			long len = entity.getContentLength() - size;
			owner.callback.onExtraBytes(owner, len);

			httpPost.setEntity(entity);

			HttpResponse response = httpclient.execute(httpPost, localContext);
			HttpEntity result = response.getEntity();
			String s = EntityUtils.toString(result);
			// The reply gives each uploaded item, keyed by local id, its server id and sync time.
			SyncResponse reply = new SyncResponse();
			reply.onResponse(response.getStatusLine().getStatusCode(), s);
			for (int i = 0; i < owner.getItemCount(); i++) {
				SyncItem uploaded = (SyncItem) reply.syncState.getItems().get(owner.getItemAt(i).getLocalId());
				// An item missing from the reply keeps its current server id and sync time.
				if (uploaded != null) {
					owner.getItemAt(i).setServerId(uploaded.getServerId());
					owner.getItemAt(i).setSyncTimestamp(uploaded.getSyncTimestamp());
				}
			}
			if (owner.active)
				owner.callback.onFinished(owner);
		} catch (Exception e) {
			e.printStackTrace();
			if (owner.active)
				owner.callback.onFail(owner);
		}
	}
}
