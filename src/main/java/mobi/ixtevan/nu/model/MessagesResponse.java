/*
 * Turns a message-list reply into TransferJobs keyed by message id. Each job holds its content
 * items. For image, video and contact messages, the matching sync manager singleton checks each
 * item against local content and marks duplicates. The parent class parses the common status
 * fields first.
 */
package mobi.ixtevan.nu.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;

import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.calendarsync.managers.VideoSyncManager;
import mobi.ixtevan.nu.model2.ContentItem;
import mobi.ixtevan.nu.model2.TransferJob;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class MessagesResponse extends ApiResponse {

  /**
   * Initialized through <code>onResponse()</code>. Contains {@link TransferJob}s keyed by messageid.
   */
	public SparseArray<TransferJob> messages;
	
	Context context;

	public MessagesResponse(Context context){
		this.context = context;
	}

	@Override
	public void onResponse(int responseCode, String content) throws JSONException {

		super.onResponse(responseCode, content);

    JSONObject json;
    JSONArray arr;
    JSONObject main;

		json = new JSONObject(content);
		
		// messagecount is required. A count of zero or less gives an empty map; otherwise the
		// whole messages array is walked, whatever its length.
		int count = json.getInt("messagecount");

		if(count > 0) {
			arr = json.getJSONArray("messages");

			messages = new SparseArray<TransferJob>();
			
			// The three managers are fetched once, before the loop, and shared by every item.
			ImageSyncManager imageSync = (ImageSyncManager) ImageSyncManager.getInstance(context);
			VCardContactManager contactSync = (VCardContactManager) VCardContactManager.getInstance(context);
			VideoSyncManager videoSync = (VideoSyncManager) VideoSyncManager.getInstance(context);
			
			JSONArray cArr;
			
			for(int i = 0; i < arr.length(); i++){
				main = arr.getJSONObject(i);
				
				int msgId = main.has("messageid") ? main.getInt("messageid") : -1;
				String from = main.has("fromuserid") ? main.getString("fromuserid") : "";
				String username = main.has("username") ? main.getString("username") : "";
				String contentType = main.has("contenttype") ? main.getString("contenttype") : "";
				String contentCount = main.has("contentcount") ? main.getString("contentcount") : "";
				String ts = main.has("timestamp") ? main.getString("timestamp") : "";
				String read = main.has("read") ? main.getString("read") : "";
				String isSent = main.has("issent") ? main.getString("issent") : "";

				TransferJob job = new TransferJob(msgId, from, username,contentType,contentCount, ts, read);
				// issent must be numeric. A missing value leaves an empty string, which makes
				// Integer.parseInt throw NumberFormatException, and only 1 counts as sent.
				job.setSent(Integer.parseInt(isSent) == 1);
				
				// contentcount is parsed the same way. Contents are read only when it is positive,
				// but then every entry in the contents array is read.
				if(Integer.parseInt(contentCount) > 0){
					cArr =  main.getJSONArray("contents");
					JSONObject contentJson;
					for(int j = 0; j < cArr.length(); j++){
						contentJson = cArr.getJSONObject(j);
						
						int cId = contentJson.has("serverid") ? contentJson.getInt("serverid") : -1;
						int size = contentJson.has("filesize") ? contentJson.getInt("filesize") : 0;
						String fileName = contentJson.has("filename") ? contentJson.getString("filename") : "";
						long contentTs = contentJson.has("syncts") ? contentJson.getLong("syncts") : 0l;
						String thumbUrl =  contentJson.has("thumbnailurl") ? contentJson.getString("thumbnailurl") : "";
						String hashKey = contentJson.has("hashkey") ? contentJson.getString("hashkey") : "";

						ContentItem item = new ContentItem(cId, size, fileName, contentTs, thumbUrl);
						item.setHashKey(hashKey);
						
						// contenttype is parsed here for each item. Types other than 1, 5 and 2
						// get no media type and no duplicate check.
						switch(Integer.parseInt(contentType)){
						case 1:
							item.setMediaType(item.getFileSize());
							if(imageSync.checkDuplicateContent(item)) item.setDuplicate(true);
							break;
						case 5:
							item.setMediaType(item.getFileSize());
							if(videoSync.checkDuplicateContent(item)) item.setDuplicate(true);
							break;
						case 2:
							item.setMediaType(1);
							if(contactSync.checkDuplicateContent(item)) item.setDuplicate(true);
							break;
						}
						
						// Each item also records the id of the message it belongs to.
						item.setMessageId(msgId);
						
						job.putItem(item, cId);
					}
				}

				// Messages without a messageid share key -1, so a later one replaces an earlier
				// one in the SparseArray.
				messages.put(msgId, job);
			}
		}
		else{
			messages = new SparseArray<TransferJob>();
		}
	}

}
