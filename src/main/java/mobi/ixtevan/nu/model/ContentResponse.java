/*
 * Turns a content listing into ItemSummary objects keyed by server id. The SubscriptionResponse
 * superclass first reads the subscription fields from the same body. Each element of the optional
 * "content" array supplies a server id, a sync time, an image URL, a thumbnail URL and a "headers"
 * object whose string values become the item's attributes.
 */
package mobi.ixtevan.nu.model;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;

import mobi.ixtevan.nu.model3.ItemSummary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentResponse extends SubscriptionResponse {
	/**
	 * Created once with the object and never cleared, so a second onResponse call adds to it.
	 * Entries that share a server id keep only the last one, and this includes all entries lacking
	 * "serverid", which share key -1.
	 */
	public SparseArray items = new SparseArray();

	@Override
	public void onResponse(int statusCode, String response) throws JSONException {
		super.onResponse(statusCode, response);

		JSONObject json = new JSONObject(response);
		JSONArray jsonArray;
		if (json.has("content")) {
			jsonArray = json.getJSONArray("content");
		} else {
			jsonArray = new JSONArray();
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			int serverId = (jsonObj.has("serverid") ? jsonObj.getInt("serverid") : -1);
			long syncTs = (jsonObj.has("syncts") ? jsonObj.getLong("syncts") : 0);
			String imageUrl = (jsonObj.has("imageurl") ? jsonObj.getString("imageurl") : "");
			String thumbnailUrl = (jsonObj.has("thumbnailurl") ? jsonObj.getString("thumbnailurl") : "");
			HashMap attributes = new HashMap();
			if (jsonObj.has("headers")) {
				JSONObject headers = jsonObj.getJSONObject("headers");
				Iterator<?> keys = headers.keys();
				while (keys.hasNext()) {
					String key = (String)keys.next();
					// Only string-valued headers are kept; a header whose value is 5, true or a
					// nested object is skipped.
					if (headers.get(key) instanceof String) {
						attributes.put(key, headers.getString(key));
					}
				}
			}
			ItemSummary contentItem = new ItemSummary();
			contentItem.setServerId(serverId);
			contentItem.setSyncTimestamp(syncTs);
			contentItem.setTitle(imageUrl);
			contentItem.setType(thumbnailUrl);
			contentItem.setAttributes(attributes);
			items.put(contentItem.getServerId(), contentItem);
		}
	}


}
