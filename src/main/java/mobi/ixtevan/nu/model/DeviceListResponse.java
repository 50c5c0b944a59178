/*
 * Parses the required "devices" array into DeviceInfo objects keyed by device id, with the
 * "client" field taken as the platform.
 */
package mobi.ixtevan.nu.model;

import android.util.SparseArray;

import mobi.ixtevan.nu.model2.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListResponse extends ApiResponse {
	public SparseArray devices;

	@Override
	public void onResponse(int statusCode, String response) throws JSONException {
		super.onResponse(statusCode, response);
        JSONObject json = new JSONObject(response);
        // A new map is made on each call and replaces any earlier list; devices stays null until
        // the first call. Devices sharing an id keep only the last, and every entry without
        // "deviceid" lands on key -1.
        devices = new SparseArray();
        JSONArray jsonArray = json.getJSONArray("devices");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObj = jsonArray.getJSONObject(i);
            String deviceName = (jsonObj.has("devicename") ? jsonObj.getString("devicename") : "");
            String platform = (jsonObj.has("client") ? jsonObj.getString("client") : "");
            int deviceId = (jsonObj.has("deviceid") ? jsonObj.getInt("deviceid") : -1);
            DeviceInfo device = new DeviceInfo(deviceId, deviceName, platform);
            devices.put(deviceId, device);
        }
	}
}
