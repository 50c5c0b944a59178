/*
 * Parses the common envelope of a JSON server reply into a ReplyStatus and exposes its fields
 * through small getters. Subclasses call this onResponse first and then parse their own fields
 * from the same string. Each missing key falls back to a default instead of throwing.
 */
package mobi.ixtevan.nu.model;

import com.fendatra.util.http.ResponseCallback;

import mobi.ixtevan.nu.model2.ReplyStatus;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse implements ResponseCallback {

  public ReplyStatus status = new ReplyStatus();

  @Override
  public void onResponse(int requestId, String response) throws JSONException {

    // A null reply leaves the status unchanged.
    if (null != response) {
      JSONObject json = new JSONObject(response);

      String auth = "";
      String message = "";
      String title = "";
      String show = "";
      String error = "0";
      String back = "";

      // A reply without a status field counts as success, so isSuccess then returns true.
      auth = json.has("status") ? json.getString("status") : "success";
      message = json.has("message") ? json.getString("message") : "";
      title = json.has("messagetitle") ? json.getString("messagetitle") : "";
      show = json.has("show") ? json.getString("show") : "";
      error = json.has("errorcode") ? json.getString("errorcode") : "0";
      back = json.has("goback") ? json.getString("goback") : "";

      status.setStatus(auth);
      status.setMessage(message);
      status.setMessageTitle(title);
      // Only the exact string "true" sets these flags, so values such as "1" or "TRUE" give false.
      status.setShow(show.equals("true"));
      status.setGoBack(back.equals("true"));

      // errorcode defaults to "0". An empty string skips the parse, and any non-numeric text makes
      // Integer.parseInt throw NumberFormatException.
      if (error.length() > 0) {
        status.setDeviceId(Integer.parseInt(error));
      }
    }
  }

  @Override
  public void onRawResponse(HttpResponse response) {
  }

  public boolean isSuccess() {
    return status.getStatus().equals("success");
  }

  public boolean isShow() {
    return status.isShow();
  }

  public boolean isGoBack() {
    return status.isGoBack();
  }

  public String getMessage() {
    return status.getMessage();
  }

  public String getMessageTitle() {
    return status.getMessageTitle();
  }
}
