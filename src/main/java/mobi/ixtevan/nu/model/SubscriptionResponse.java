/*
 * Reads the subscription state from a reply. It is also the base of ContentResponse, which parses
 * the same body again for its items.
 */
package mobi.ixtevan.nu.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionResponse extends ApiResponse {
	public boolean subscribed = false;
	public long sizeUsed = 0;
	public long totalSize = 0;
	/**
	 * -1 means the reply carried no expiry.
	 */
	public long expiry = -1;

	@Override
	public void onResponse(int statusCode, String response) throws JSONException {
		super.onResponse(statusCode, response);

		JSONObject json = new JSONObject(response);
		// Only the number 1 counts as subscribed; any other value, or an absent key, gives false.
		subscribed = (json.has("subscribed") ? (json.getInt("subscribed") == 1) : false);
		sizeUsed = (json.has("sizeused") ? json.getLong("sizeused") : 0);
		totalSize = (json.has("totalsize") ? json.getLong("totalsize") : 0);
		expiry = (json.has("expiry") ? json.getLong("expiry") : -1);
	}

}
