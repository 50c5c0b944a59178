/*
 * Reads the texts offered for sharing: SMS body, email subject and body, a general share text, an
 * image URL and the "twitter" text. Each absent key becomes an empty string, and every call
 * overwrites all six fields.
 */
package mobi.ixtevan.nu.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareTextResponse extends ApiResponse {

    public String smsBody = "";
    public String emailSubject = "";
    public String emailBody = "";
    public String shareText = "";
    public String imageUrl = "";
    public String twitterText = "";

    @Override
	public void onResponse(int statusCode, String response) throws JSONException {
		super.onResponse(statusCode, response);
        JSONObject json = new JSONObject(response);
        smsBody = (json.has("smsbody") ? json.getString("smsbody") : "");
        emailSubject = (json.has("emailsubject") ? json.getString("emailsubject") : "");
        emailBody = (json.has("emailbody") ? json.getString("emailbody") : "");
        shareText = (json.has("sharetext") ? json.getString("sharetext") : "");
        imageUrl = (json.has("imageurl") ? json.getString("imageurl") : "");
        twitterText = (json.has("twitter") ? json.getString("twitter") : "");
    }

}
