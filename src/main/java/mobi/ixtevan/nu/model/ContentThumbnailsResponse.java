/*
 * Reads a list of content entries into a SparseArray that maps server id to thumbnail URL, after
 * the parent class has parsed the subscription fields.
 */
package mobi.ixtevan.nu.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class ContentThumbnailsResponse extends SubscriptionResponse {

	Context context;
	
	public SparseArray thumbnails = new SparseArray();
	
	public ContentThumbnailsResponse(Context context){
		this.context = context;
	}

	@Override
	public void onResponse(int requestId, String response) throws JSONException {

		super.onResponse(requestId, response);
		
		JSONObject json = new JSONObject(response);
		JSONArray arr = null;

		// A missing contentcount is treated as zero.
		int count = json.has("contentcount") ? json.getInt("contentcount") : 0;

		if (count > 0) {

			// If the count is positive but the content array is missing, the loop runs zero times
			// and the new map stays empty.
			arr = json.has("content") ? json.getJSONArray("content") : new JSONArray();

			// The map is replaced only when the count is positive. Otherwise the previous map
			// stays as it was, which is empty right after construction.
			thumbnails = new SparseArray();
			
			JSONObject obj;
			for (int i = 0; i < arr.length(); i++) {
				obj = arr.getJSONObject(i);
				
	      // Entries without a serverid all share key -1, each one overwriting the one before.
	      int id = obj.has("serverid") ? obj.getInt("serverid") : -1;
	      String thumbnailUrl = obj.has("thumbnailurl") ? obj.getString("thumbnailurl") : "";
	      
	      thumbnails.put(id, thumbnailUrl);
			}
		}
	}
}
