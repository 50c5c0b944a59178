/*
 * Turns the required "ids" array into ItemNote objects and stores them in a ContentMap along with
 * the inherited reply status. Each entry supplies a server id, a sync time, a synced flag, a size,
 * a local id string and a hash key, and absent values take the defaults shown.
 */
package mobi.ixtevan.nu.model;

import android.util.SparseArray;

import mobi.ixtevan.nu.model3.ItemNote;
import mobi.ixtevan.nu.model2.ContentMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemIdsResponse extends ApiResponse {
    public ContentMap syncState = new ContentMap();

    @Override
    public void onResponse(int statusCode, String response) throws JSONException {
        super.onResponse(statusCode, response);
        syncState.setReplyStatus(status);

        JSONObject json = new JSONObject(response);
        JSONArray jsonArray = json.getJSONArray("ids");
        SparseArray map = new SparseArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObj = jsonArray.getJSONObject(i);
            int serverId = (jsonObj.has("serverid") ? jsonObj.getInt("serverid") : -1);
            long syncTimestamp = (jsonObj.has("syncts") ? jsonObj.getLong("syncts") : 0);
            int synced = (jsonObj.has("synced") ? jsonObj.getInt("synced") : 0);
            int size = (jsonObj.has("size") ? jsonObj.getInt("size") : 0);
            String localId = (jsonObj.has("localid") ? jsonObj.getString("localid") : "-1");
            String hashToken = (jsonObj.has("hashkey") ? jsonObj.getString("hashkey") : "");
            ItemNote contentItem = new ItemNote();
            contentItem.setServerId(serverId);
            // Keys come from the array position, so every entry is kept even when server ids
            // repeat or are missing. The server's "localid" string is stored only through setNote
            // and defaults to "-1".
            contentItem.setLocalId(i);
            contentItem.setSize(size);
            // The single size value fills both the size and the hash size.
            contentItem.setHashSize(size);
            contentItem.setNote(localId);
            contentItem.setSyncTimestamp(syncTimestamp);
            contentItem.setSynced(synced);
            contentItem.setHashKey(hashToken);
            map.put(contentItem.getLocalId(), contentItem);
        }
        syncState.setItems(map);
    }

}
