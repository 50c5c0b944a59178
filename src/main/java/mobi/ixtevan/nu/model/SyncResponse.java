/*
 * Turns a sync reply into SyncItem objects keyed by local id, stored in a ContentMap with the
 * inherited reply status. Items come from "content" when it is present and otherwise from "ids".
 * When neither key is present, getJSONArray throws JSONException.
 */
package mobi.ixtevan.nu.model;

import android.util.SparseArray;

import mobi.ixtevan.nu.model3.SyncItem;
import mobi.ixtevan.nu.model2.ContentMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncResponse extends ApiResponse {
    public ContentMap syncState = new ContentMap();

    @Override
    public void onResponse(int statusCode, String response) throws JSONException {
        super.onResponse(statusCode, response);
        syncState.setReplyStatus(status);
        JSONObject json = new JSONObject(response);
        JSONArray jsonArray;
        if (json.has("content")) {
            jsonArray = json.getJSONArray("content");
        } else {
            jsonArray = json.getJSONArray("ids");
        }
        SparseArray map = new SparseArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObj = jsonArray.getJSONObject(i);
            int serverId = (jsonObj.has("serverid") ? jsonObj.getInt("serverid") : -1);
            long syncTimestamp = (jsonObj.has("syncts") ? jsonObj.getLong("syncts") : 0);
            // An absent synced flag counts as synced (1), unlike ItemIdsResponse, where it
            // defaults to 0.
            int synced = (jsonObj.has("synced") ? jsonObj.getInt("synced") : 1);
            int localId = i;
            try {
                // A missing local id uses the array index. For example, an entry at index 0 with
                // localid 7 and an entry at index 1 without one get keys 7 and 1. A later entry
                // that lands on a key already used replaces the earlier one.
                localId = (jsonObj.has("localid") ? jsonObj.getInt("localid") : i);
            } catch (Exception e) {
                // a non-numeric local id falls back to the array index
                localId = i;
            }
            SyncItem contentItem = new SyncItem();
            contentItem.setServerId(serverId);
            contentItem.setLocalId(localId);
            contentItem.setSyncTimestamp(syncTimestamp);
            contentItem.setSynced(synced);
            map.put(contentItem.getLocalId(), contentItem);
        }
        syncState.setItems(map);
    }

}
