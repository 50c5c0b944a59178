package mobi.ixtevan.nu.model;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class MessageListResponse extends ApiResponse {
	public SparseArray messages;

	@Override
	public void onResponse(int statusCode, String response) throws JSONException {
		super.onResponse(statusCode, response);
		JSONObject json = new JSONObject(response);
		// "messagecount" is required; a missing key throws JSONException.
		int messagecount = json.getInt("messagecount");
		// The count only decides whether "messages" is read; the array length decides how many
		// entries are parsed.
		if (messagecount > 0) {
			JSONArray jsonArray = json.getJSONArray("messages");
			messages = new SparseArray();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				int messageId = (jsonObj.has("messageid") ? jsonObj.getInt("messageid") : -1);
				String fromUserId = (jsonObj.has("fromuserid") ? jsonObj.getString("fromuserid") : "");
				String status = (jsonObj.has("username") ? jsonObj.getString("username") : "");
				String syncType = (jsonObj.has("contenttype") ? jsonObj.getString("contenttype") : "");
				String ref = (jsonObj.has("contentcount") ? jsonObj.getString("contentcount") : "");
				String timeStamp = (jsonObj.has("timestamp") ? jsonObj.getString("timestamp") : "");
				String downloadId = (jsonObj.has("read") ? jsonObj.getString("read") : "");
				// Keyed by message id, so a repeated id replaces the earlier entry.
				messages.put(messageId, new mobi.ixtevan.nu.model2.TransferJob(messageId, fromUserId, status, syncType, ref, timeStamp, downloadId));
			}
		} else {
			// A count of 0 or less still gives an empty, non-null list.
			messages = new SparseArray();
		}
	}
}
