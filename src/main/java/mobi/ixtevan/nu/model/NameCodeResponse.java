package mobi.ixtevan.nu.model;

import org.json.JSONException;
import org.json.JSONObject;

public class NameCodeResponse extends ApiResponse {
  public String name = "";
  public String code = "";

  @Override
  public void onResponse(int requestId, String response) throws JSONException {
    super.onResponse(requestId, response);

    // The response is parsed again here; a missing name or code becomes an empty string.
    JSONObject json = new JSONObject(response);

    name = json.has("name") ? json.getString("name") : "";
    code = json.has("code") ? json.getString("code") : "";
  }
}
