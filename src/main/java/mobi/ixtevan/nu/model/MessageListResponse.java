/*
 * Parses a message listing into TransferJob objects keyed by message id. Every field except the id
 * is passed on as a string.
 */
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
		// "messagecount" is required, and getInt throws JSONException when it is absent. The
		// "messages" array is read only for a positive count, so with a count of 0 any array is
		// ignored and messages ends up empty but not null.
		int messagecount = json.getInt("messagecount");
		if (messagecount > 0) {
			JSONArray jsonArray = json.getJSONArray("messages");
			messages = new SparseArray();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				int messageId = (jsonObj.has("messageid") ? jsonObj.getInt("messageid") : -1);
				String fromUserId = (jsonObj.has("fromuserid") ? jsonObj.getString("fromuserid") : "");
				String userName = (jsonObj.has("username") ? jsonObj.getString("username") : "");
				String contentType = (jsonObj.has("contenttype") ? jsonObj.getString("contenttype") : "");
				String contentCount = (jsonObj.has("contentcount") ? jsonObj.getString("contentcount") : "");
				String timeStamp = (jsonObj.has("timestamp") ? jsonObj.getString("timestamp") : "");
				String read = (jsonObj.has("read") ? jsonObj.getString("read") : "");
				// Messages that share an id keep only the last, and all messages lacking
				// "messageid" share key -1.
				messages.put(messageId, new mobi.ixtevan.nu.model2.TransferJob(messageId, fromUserId, userName, contentType, contentCount, timeStamp, read));
			}
		} else {
			messages = new SparseArray();
		}
	}
}
