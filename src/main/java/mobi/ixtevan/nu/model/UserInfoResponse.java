/*
 * Copies user and device identifiers, a country code and a session token into a UserInfo, along
 * with the inherited reply status. The numeric fields arrive as strings and are parsed. Each
 * setter runs only for a non-empty value, so absent keys leave the UserInfo values as they were.
 */
package mobi.ixtevan.nu.model;

import mobi.ixtevan.nu.model.data.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResponse extends ApiResponse {
    public UserInfo userInfo = new UserInfo();

    @Override
    public void onResponse(int statusCode, String response) throws JSONException {
        super.onResponse(statusCode, response);

        userInfo.setReplyStatus(status);

        JSONObject json = new JSONObject(response);

        String newuser = (json.has("newuser") ? json.getString("newuser") : "") ;
        String userId = (json.has("userid") ? json.getString("userid") : "") ;
        String deviceId = (json.has("deviceid") ? json.getString("deviceid") : "") ;
        String newdevice = (json.has("newdevice") ? json.getString("newdevice") : "") ;
        String countrycode = (json.has("countrycode") ? json.getString("countrycode") : "") ;
        String sessiontoken = (json.has("sessiontoken") ? json.getString("sessiontoken") : "") ;
        // "42" gives 42. A non-numeric string throws NumberFormatException, and the setters after
        // it do not run for this call, so the country code and session token are then left unset.
        if (newuser.length() > 0) userInfo.setNewUser(Integer.parseInt(newuser));
        if (userId.length() > 0) userInfo.setUserId(Integer.parseInt(userId));
        if (deviceId.length() > 0) userInfo.setDeviceId(Integer.parseInt(deviceId));
        if (newdevice.length() > 0) userInfo.setNewDevice(Integer.parseInt(newdevice));
        if (countrycode.length() > 0) userInfo.setCountryCode(countrycode);
        if (sessiontoken.length() > 0) userInfo.setSessionToken(sessiontoken);
    }

}
