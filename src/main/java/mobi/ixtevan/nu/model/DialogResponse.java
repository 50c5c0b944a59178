/*
 * Reads a server-driven dialog. The common fields are overwritten on every call, then the optional
 * "params" object is read according to the action code, filling only that action's fields. Actions
 * 1 to 6 each have their own branch, and any other code, or a missing "params", reads nothing from
 * it.
 */
package mobi.ixtevan.nu.model;

import android.annotation.SuppressLint;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class DialogResponse extends ApiResponse {
	public boolean show = false;
	public String message = "";
	public String messageTitle = "";
	public int planId = 0;
	public int action = 0;

	public String confirmButton = "";
	public String cancelButton = "";
	// Action = 3
	public String productId = "";
	public String productType = "";

	//  Action = 1
	public String appLink = "";
	public String storeLink = "";

	//  Action = 2
	public String link = "";

	//  Action = 5 and 6
	public boolean confirm = false;
	//  Action = 4
	public String smsTo = "";
	public String smsBodyText = "";


	@Override
	public void onResponse(int statusCode, String response) throws JSONException {
		super.onResponse(statusCode, response);
		JSONObject json = new JSONObject(response);
		// An absent plan id gives -1, not the field's initial 0.
		planId = (json.has("planid") ? json.getInt("planid") : -1);
		show = (json.has("show") ? json.getBoolean("show") : false);
		message = (json.has("message") ? json.getString("message") : "");
		messageTitle = (json.has("messagetitle") ? json.getString("messagetitle") : "");
		action = (json.has("action") ? json.getInt("action") : 0);
		confirmButton = (json.has("confirmbutton") ? json.getString("confirmbutton") : "");
		cancelButton = (json.has("cancelbutton") ? json.getString("cancelbutton") : "");
		JSONObject params = json.has("params") ? json.getJSONObject("params") : null;
		if (params != null) {
			// Fields belonging to actions other than the current one are not reset, so values from
			// an earlier call on this object remain.
			switch (action) {
				case 1:
					appLink = (params.has("applink") ? params.getString("applink") : "");
					storeLink = (params.has("storelink") ? params.getString("storelink") : "");
					break;
				case 2:
					link = (params.has("link") ? params.getString("link") : "");
					break;
				case 3:
					productId = (params.has("productid") ? params.getString("productid") : "");
					productType = (params.has("type") ? params.getString("type") : "");
					break;
				case 4:
					smsTo = (params.has("smsto") ? params.getString("smsto") : "");
					smsBodyText = (params.has("smsbody") ? params.getString("smsbody") : "");
					break;
				case 5:
					confirm = (params.has("confirm") ? params.getBoolean("confirm") : false);
					break;
				case 6:
					// Action 6 sends confirm as a number and counts only 1 as true, while action 5
					// sends a JSON boolean.
					confirm = (params.has("confirm") ? (params.getInt("confirm") == 1) : false);
					break;
			}
		}
	}

}
