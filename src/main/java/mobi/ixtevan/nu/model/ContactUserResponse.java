/*
 * Parses a reply that lists contacts as id pairs into a SparseIntArray that maps id to user id. It
 * also keeps the server's last-update time. The base class reads the common status fields first.
 */
package mobi.ixtevan.nu.model;

import android.content.Context;
import android.util.SparseIntArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUserResponse extends ApiResponse {

  Context context;

  public SparseIntArray userIds;
  public long lastUpdate = 0l;

  public ContactUserResponse(Context context) {
    this.context = context;
  }

  @Override
  public void onResponse(int requestId, String response) throws JSONException {

    super.onResponse(requestId, response);

    // A new map is built on every call, so ids from an earlier reply never carry over.
    userIds = new SparseIntArray();
    
    JSONObject json = new JSONObject(response);
    JSONArray arr = null;
    JSONObject data = null;

    lastUpdate = json.has("lastupdate") ? json.getLong("lastupdate") : 0l;

    // contactcount is required, and getInt throws JSONException when it is missing. A count of
    // zero or less skips the ids array entirely.
    int count = json.getInt("contactcount");

    if (count > 0) {

      arr = json.getJSONArray("ids");

      for (int i = 0; i < arr.length(); i++) {
        data = arr.getJSONObject(i);

        // Missing fields become -1. Pairs that share an id overwrite one another, so the last one
        // in the array wins.
        int id = data.has("id") ? data.getInt("id") : -1;
        int userId = data.has("userid") ? data.getInt("userid") : -1;
        
        userIds.put(id, userId);
      }
    }
  }

}
