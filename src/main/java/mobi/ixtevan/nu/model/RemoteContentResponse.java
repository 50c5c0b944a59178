/*
 * Parses a content list into ItemSummary objects keyed by local id and copies each entry's
 * string-valued headers into an attribute map. The parent class parses its own fields first. The
 * items map is created once with the object and never reset, so each reply adds to it or
 * overwrites its keys rather than replacing it.
 */
package mobi.ixtevan.nu.model;

import android.util.SparseArray;

import mobi.ixtevan.nu.model3.ItemSummary;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteContentResponse extends SubscriptionResponse {

  public SparseArray items = new SparseArray();

  @Override
  public void onResponse(int requestId, String response) throws JSONException {

    super.onResponse(requestId, response);

    JSONObject json = new JSONObject(response);
    JSONArray arr = null;

    // Without a content array the loop runs zero times and items keeps its earlier entries.
    arr = json.has("content") ? json.getJSONArray("content") : new JSONArray();

    int sId = -1;
    int localId = -1;
    long syncTs = -1;
    String imageUrl = "";
    String thumbUrl = "";
    
    ItemSummary item;
    JSONObject obj;
    JSONObject head;

    for (int i = 0; i < arr.length(); i++) {
      obj = arr.getJSONObject(i);

      sId = obj.has("serverid") ? obj.getInt("serverid") : -1;
      // syncts defaults to 0 here, not the -1 the variable starts with.
      syncTs = obj.has("syncts") ? obj.getLong("syncts") : 0l;

      imageUrl = obj.has("imageurl") ? obj.getString("imageurl") : "";
      thumbUrl = obj.has("thumbnailurl") ? obj.getString("thumbnailurl") : "";
      // Without a localid the array index is used, so for example the third entry gets key 2,
      // unless an explicit localid in another entry uses the same number.
      localId = obj.has("localid") ? obj.getInt("localid") : i;

      HashMap<String, String> headers = new HashMap<String, String>();

      if (obj.has("headers")) {

        head = obj.getJSONObject("headers");
        Iterator<String> iter = head.keys();

        while (iter.hasNext()) {
          String key = (String) iter.next();
          
          // Only string values are copied; numbers, booleans, nested objects and arrays are
          // dropped.
          if(head.get(key) instanceof String){
            headers.put(key, head.getString(key));
          }
        }
      }

      item = new ItemSummary();
      item.setServerId(sId);
      item.setLocalId(localId);
      item.setSyncTimestamp(syncTs);
      item.setTitle(imageUrl);
      item.setType(thumbUrl);

      item.setAttributes(headers);
      
      // The key is the local id, so an entry with the same id as an earlier one replaces it.
      items.put(item.getLocalId(), item);
    }
  }

}
