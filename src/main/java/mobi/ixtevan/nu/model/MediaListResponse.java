/*
 * Parses one media category of a sync listing into SyncItem subclasses keyed by server id. The
 * constructor fixes a type code from 1 to 5: photos, contacts, calendar, SMS or videos. onResponse
 * uses that code twice. First it picks the prefixed JSON keys that hold the update flag, the
 * last-update time, the count and the item array. Then it picks which SyncItem subclass to build
 * and fill for each entry. The parent class parses its own fields before any of this.
 */
package mobi.ixtevan.nu.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;

import mobi.ixtevan.nu.model3.CalendarEvent;
import mobi.ixtevan.nu.model3.Contact;
import mobi.ixtevan.nu.model3.MediaFile;
import mobi.ixtevan.nu.model3.SmsMessage;
import mobi.ixtevan.nu.model3.SyncItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class MediaListResponse extends SubscriptionResponse {

  /**
   * This stays -1 unless the constructor sets it. A code outside 1 to 5 matches no case, so the
   * count stays zero and items ends up empty.
   */
  private int mediaType = -1;
  Context context;
  public SparseArray items;

  /**
   * This defaults to true, so a reply without the flag tells callers to update.
   */
  public boolean shouldUpdate = true;
  public long lastUpdate = 0l;

  public MediaListResponse(Context context, int mediaType) {
    this.context = context;
    this.mediaType = mediaType;
  }

  @Override
  public void onResponse(int requestId, String response) throws JSONException {

    super.onResponse(requestId, response);

    JSONObject json = new JSONObject(response);
    JSONArray arr = null;
    int itemCount = 0;

    // For example, type 4 reads smsshouldupdate, smslastupdate, smscount and sms. The flag is true
    // only when its value equals 1, and true when the key is absent.
    switch (mediaType) {
      case 1: // Photos
        shouldUpdate = json.has("photoshouldupdate") ? json.getInt("photoshouldupdate") == 1 : true;
        lastUpdate = json.has("photolastupdate") ? json.getLong("photolastupdate") : 0l;
        itemCount = json.has("photocount") ? json.getInt("photocount") : 0;
        arr = json.has("photos") ? json.getJSONArray("photos") : new JSONArray();
        break;
      case 2: // Contacts
        shouldUpdate = json.has("contactshouldupdate") ? json.getInt("contactshouldupdate") == 1
            : true;
        lastUpdate = json.has("contactlastupdate") ? json.getLong("contactlastupdate") : 0l;
        itemCount = json.has("contactcount") ? json.getInt("contactcount") : 0;
        arr = json.has("contacts") ? json.getJSONArray("contacts") : new JSONArray();
        break;
      case 3: // Calendar
        shouldUpdate = json.has("eventshouldupdate") ? json.getInt("eventshouldupdate") == 1 : true;
        lastUpdate = json.has("eventlastupdate") ? json.getLong("eventlastupdate") : 0l;
        itemCount = json.has("eventcount") ? json.getInt("eventcount") : 0;
        arr = json.has("events") ? json.getJSONArray("events") : new JSONArray();
        break;
      case 4: // SMS
        shouldUpdate = json.has("smsshouldupdate") ? json.getInt("smsshouldupdate") == 1 : true;
        lastUpdate = json.has("smslastupdate") ? json.getLong("smslastupdate") : 0l;
        itemCount = json.has("smscount") ? json.getInt("smscount") : 0;
        arr = json.has("sms") ? json.getJSONArray("sms") : new JSONArray();
        break;
      case 5: // Videos
        shouldUpdate = json.has("videoshouldupdate") ? json.getInt("videoshouldupdate") == 1 : true;
        lastUpdate = json.has("videolastupdate") ? json.getLong("videolastupdate") : 0l;
        itemCount = json.has("videocount") ? json.getInt("videocount") : 0;
        arr = json.has("videos") ? json.getJSONArray("videos") : new JSONArray();
        break;
    }

    // The count only decides whether parsing happens; the loop then walks the whole array. A count
    // of 2 with 3 entries yields 3 items, while a count of 0 skips even a non-empty array.
    if (itemCount > 0) {

      items = new SparseArray();

      // Grab JSON item data
      JSONObject obj;

      // Fields are first read as strings and parsed below, so a missing value can fall back to a
      // default instead of throwing.
      String serverId = "", fileSize = "", onDevice = "", ts = "", lid = "", hashKey = "";
      int sId = -1, fSize = -1, localId = -1, objectOnDevice = 0;
      long syncTs = -1;

      SyncItem item;

      for (int i = 0; i < arr.length(); i++) {
        obj = arr.getJSONObject(i);

        serverId = obj.has("serverid") ? obj.getString("serverid") : "";
        fileSize = obj.has("filesize") ? obj.getString("filesize") : "";
        onDevice = obj.has("ondevice") ? obj.getString("ondevice") : "";
        ts = obj.has("syncts") ? obj.getString("syncts") : "";
        lid = obj.has("localid") ? obj.getString("localid") : "";
        hashKey = obj.has("hashkey") ? obj.getString("hashkey") : "";

        // Defaults are -1 for server id, size, sync timestamp and local id, and 0 for the
        // on-device flag. Non-numeric text throws NumberFormatException.
        sId = serverId.length() > 0 ? Integer.parseInt(serverId) : -1;
        fSize = fileSize.length() > 0 ? Integer.parseInt(fileSize) : -1;
        syncTs = ts.length() > 0 ? Long.parseLong(ts) : -1;
        objectOnDevice = onDevice.length() > 0 ? Integer.parseInt(onDevice) : 0;
        localId = lid.length() > 0 ? Integer.parseInt(lid) : -1;

        // Every case from 1 to 5 replaces this base SyncItem, and those are the only codes that
        // can reach this loop.
        item = new SyncItem();
        switch (mediaType) {
          case 1: // Photos
          // Photos and videos both use MediaFile, whose path is set to the thumbnail URL from the
          // reply.
          case 5: // Videos
            item = new MediaFile();
            ((MediaFile) item).setName(obj.has("filename") ? obj.getString("filename") : "");
            ((MediaFile) item).setPath(obj.has("thumbnailurl") ? obj.getString("thumbnailurl") : "");
            break;
          case 2: // Contacts
            item = new Contact();
            ((Contact) item).setName(obj.has("name") ? obj.getString("name") : "");
            break;
          case 3: // Calendar
            // dtstart is read as a long and becomes 0 when absent.
            item = new CalendarEvent();
            ((CalendarEvent) item).setDescription(obj.has("description") ? obj
                .getString("description") : "");
            ((CalendarEvent) item).setName(obj.has("summary") ? obj.getString("summary") : "");
            ((CalendarEvent) item).setTimestamp(obj.has("dtstart") ? obj.getLong("dtstart") : 0l);
            break;
          case 4: // SMS
            item = new SmsMessage();
            ((SmsMessage) item).setName(obj.has("address") ? obj.getString("address") : "");
            ((SmsMessage) item).setBody(obj.has("body") ? obj.getString("body") : "");
            break;
        }

        // The shared fields are set after the switch, so every subclass gets them the same way.
        item.setServerId(sId);
        item.setSize(fSize);
        item.setSyncTimestamp(syncTs);
        item.setLocalId(localId);
        item.setSynced(objectOnDevice);
        item.setHashKey(hashKey);

        // Items are keyed by server id. Entries without one share key -1, and duplicates overwrite
        // one another, so the last entry wins.
        items.put(item.getServerId(), item);
      }

    }
    else {
      // An empty map is set rather than null when there are no items.
      items = new SparseArray();
    }
  }

}
