/*
 * Adds a file's name and size, both kept as strings, to the common reply fields; a missing key
 * gives an empty string.
 */
package mobi.ixtevan.nu.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FileInfoResponse extends ApiResponse {
  
  public String name = "";
  public String size = "";

  @Override
  public void onResponse(int requestId, String response) throws JSONException {
    super.onResponse(requestId, response);

    JSONObject json = new JSONObject(response);

    size = json.has("size") ? json.getString("size") : "";
    name = json.has("name") ? json.getString("name") : "";
    
  }
}
