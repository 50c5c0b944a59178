/*
 * Parses a reply that gives the server's ids for images, contacts, events, SMS and videos into int
 * arrays. Each kind arrives as a count plus an array of numeric strings. getIds then picks one
 * array by the numeric type code in its switch.
 */
package mobi.ixtevan.nu.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaIdsResponse extends ApiResponse {

  public int[] imageIds;
  public int[] contactIds;
  public int[] eventIds;
  public int[] smsIds;
  public int[] videoIds;
  
  @Override
  public void onResponse(int requestId, String response) throws JSONException {
    super.onResponse(requestId, response);
    
    JSONObject json = new JSONObject(response);
    JSONArray arr;

    // All five counts are required; if one is missing, getInt throws JSONException before any
    // array is built.
    int imageCount = json.getInt("imagecount");
    int contactCount = json.getInt("contactcount");
    int eventCount = json.getInt("eventcount");
    int smsCount = json.getInt("smscount");
    int videoCount = json.getInt("videocount");

    if (imageCount > 0) {
      arr = json.getJSONArray("images");
      // The array size comes from the count, not from the JSON array length. A JSON array shorter
      // than its count makes getString throw JSONException, and extra entries are ignored.
      imageIds = new int[imageCount];
      for (int i = 0; i < imageCount; i++) {
        // Each id is read as text and then parsed, so a non-numeric entry throws
        // NumberFormatException.
        imageIds[i] = Integer.parseInt(arr.getString(i));
      }
    }
    else{
      // A count of zero or less gives an empty array rather than null, so after a parse callers
      // can loop without a null check.
      imageIds = new int[0];
    }
    if (contactCount > 0) {
      arr = json.getJSONArray("contacts");
      contactIds = new int[contactCount];
      for (int i = 0; i < contactCount; i++) {
        contactIds[i] = Integer.parseInt(arr.getString(i));
      }
    }
    else{
      contactIds = new int[0];
    }
    if (eventCount > 0) {
      arr = json.getJSONArray("events");
      eventIds = new int[eventCount];
      for (int i = 0; i < eventCount; i++) {
        eventIds[i] = Integer.parseInt(arr.getString(i));
      }
    }
    else{
      eventIds = new int[0];
    }
    if (smsCount > 0) {
      arr = json.getJSONArray("sms");
      smsIds = new int[smsCount];
      for (int i = 0; i < smsCount; i++) {
        smsIds[i] = Integer.parseInt(arr.getString(i));
      }
    }
    else{
      smsIds = new int[0];
    }
    if (videoCount > 0) {
      arr = json.getJSONArray("videos");
      videoIds = new int[videoCount];
      for (int i = 0; i < videoCount; i++) {
        videoIds[i] = Integer.parseInt(arr.getString(i));
      }
    }
    else{
      videoIds = new int[0];
    }

  }

  /**
   * Type 1 gives images, 2 contacts, 3 events, 4 SMS and 5 videos. Any other code returns null,
   * and so does any type asked for before onResponse has run.
   */
  public int[] getIds(int type){
    int[] ids = null;
    switch(type){
              case 1:
                ids = imageIds;
                break;
              case 2:
                ids = contactIds;
                break;
              case 3:
                ids = eventIds;
                break;
              case 4:
                ids = smsIds;
                break;
              case 5:
                ids = videoIds;
                break;
    }
    
    return ids;
  }
  
}
