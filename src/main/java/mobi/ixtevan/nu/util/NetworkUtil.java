/*
 * Static helpers that read system services on every call and keep no state. The connectivity
 * checks take the active network from ConnectivityManager and report false when there is none.
 * getDeviceId reads the secure ANDROID_ID setting, and getMacAddress reads the Wi-Fi connection
 * info. hashPassword digests UTF-8 bytes, so a password gives the same hash whatever the
 * platform's default charset is.
 */
package mobi.ixtevan.nu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Connectivity checks and device ids. isOnline, isNetworkAvailable and isConnected are one check:
 * the active network is connected.
 */
public class NetworkUtil {

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo returns null, and the result is then false.
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		return isOnline(context);
	}

	/**
	 * True only when the active network is a connected Wi-Fi one.
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static String getMacAddress(Context context) {
		// Reached through the application context, so the service is not tied to a short-lived
		// context such as an activity.
		WifiManager wifi = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	/**
	 * MD5 of the UTF-8 password as 32 upper-case hex digits, e.g. "abc" gives
	 * "900150983CD24FB0D6963F7D28E17F72".
	 */
	public static String hashPassword(String password) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return HexUtils.toHexString(md.digest(password.getBytes("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			// Both exceptions are wrapped as unchecked, since every Java platform must provide MD5
			// and UTF-8; callers need no handling.
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
