/*
 * Reads and writes app settings in the private SharedPreferences file named "cloudprefs", with one
 * public getter or setter per setting. Every setter goes through a put helper that opens an
 * editor, stores one key, commits synchronously and returns whether the write succeeded. Every
 * getter goes through a get helper that returns a fixed default when the key is absent. Per-slot
 * settings build their key by appending the slot number to a prefix, so slot 2 of the cloud
 * timestamp is stored under "cloudtimestamp2".
 */
package mobi.ixtevan.nu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public final class CloudPrefs {

	private static final String UNUSED_STRING_1 = null;
	private static final String UNUSED_STRING_2 = null;
	private static List likedItems = new ArrayList();
	private static String likedItemsKey = "itemsLikedArray";
	private static String[] slots = new String[3];

	public static boolean active = false;

	/**
	 * Returns -1 when no random value has been stored yet.
	 */
	public static long getRandom(Context context) {
		return getLong(context, "rand", -1);
	}

	public static boolean setPin(Context context, int nPin) {
		return putInt(context, "pin", nPin);
	}

	public static boolean setCloudTimestamp(Context context, int nSlot,
			long timestamp) {
		String slotID = "cloudtimestamp" + nSlot;
		return putLong(context, slotID, timestamp);
	}

	/**
	 * The Long is unboxed, so a null value throws NullPointerException before anything is written.
	 */
	public static boolean setDeleteCheck(Context context, int nSlot,
			Long longValue) {

		String slotID = "deletecheck" + nSlot;
		return putLong(context, slotID, longValue.longValue());
	}

	public static boolean setNuContactsTimestamp(Context context,
			long longValue) {
		String keyID = "nucontactstimestamp";
		return putLong(context, keyID, longValue);
	}

	/**
	 * Same unboxing as setDeleteCheck: a null Long throws before the commit.
	 */
	public static boolean setRandom(Context context, Long longValue) {
		return putLong(context, "rand", longValue.longValue());
	}

	public static boolean setSessionToken(Context context, String sSession) {
		return putString(context, "sessiontoken", sSession);
	}

	/**
	 * commit() writes on the calling thread, and its boolean result is what the public setters
	 * return.
	 */
	private static boolean putInt(Context context, String key, int value) {
		SharedPreferences prefs = context.getSharedPreferences("cloudprefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		return editor.commit();

	}

	private static boolean putLong(Context context, String key, long value) {
		SharedPreferences prefs = context.getSharedPreferences("cloudprefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		return editor.commit();

	}

	private static boolean putString(Context context, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences("cloudprefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		return editor.commit();
	}

	private static boolean putBoolean(Context context, String key, boolean value) {
		SharedPreferences prefs = context.getSharedPreferences("cloudprefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

	public static boolean setWifiOnly(Context context, boolean nEnable) {
		return putBoolean(context, "wifionly", nEnable);

	}

	/**
	 * Returns defValue when the key is absent; a key stored under another type makes
	 * SharedPreferences throw ClassCastException.
	 */
	private static int getInt(Context context, String key, int defValue) {
		SharedPreferences prefs = context.getSharedPreferences("cloudprefs",
				Context.MODE_PRIVATE);
		return prefs.getInt(key, defValue);
	}

	/**
	 * Uses the same "deletecheck" plus slot key as setDeleteCheck and returns 0 when that slot was
	 * never set.
	 */
	public static long getDeleteCheck(Context context, int nSlot) {
		String slotID = "deletecheck" + nSlot;
		return getLong(context, slotID, 0);
	}

	private static long getLong(Context context, String key, long defValue) {
		SharedPreferences prefs = context.getSharedPreferences("cloudprefs",
				Context.MODE_PRIVATE);
		return prefs.getLong(key, defValue);
	}

	/**
	 * Returns the empty string when no email has been stored.
	 */
	public static String getEmail(Context context) {
		return getString(context, "email", "");
	}

	public static String getSessionToken(Context context, String defValue) {
		return getString(context, "sessiontoken", "");
	}

	private static String getString(Context context, String key,
			String defValue) {
		SharedPreferences prefs = context.getSharedPreferences("cloudprefs",
				Context.MODE_PRIVATE);
		return prefs.getString(key, defValue);
	}

	private static boolean getBoolean(Context context, String key,
			boolean defValue) {
		SharedPreferences prefs = context.getSharedPreferences("cloudprefs",
				Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defValue);
	}

	/**
	 * -1 means no PIN has been stored.
	 */
	public static int getPin(Context context) {
		return getInt(context, "pin", -1);
	}

	public static long getCloudTimestamp(Context context, int nSlot) {
		String slotID = "cloudtimestamp" + nSlot;
		return getLong(context, slotID, 0);
	}

	public static boolean setEmail(Context context, String value) {
		return putString(context, "email", value);
	}

	/**
	 * Returns the text "-1" rather than null when no device key exists, so an unset key shows up
	 * as that string.
	 */
	public static String getDeviceKey(Context context) {
		return getString(context, "devicekey", "-1");
	}

	public static boolean setServerDeviceId(Context context, int value) {
		return putInt(context, "serverDeviceID", value);
	}

	public static boolean setDeviceKey(Context context, String value) {
		return putString(context, "devicekey", value);
	}

	/**
	 * The SIM's ISO country code from TelephonyManager is used only as the default; a code saved
	 * with setCountryCode takes precedence.
	 */
	public static String getCountryCode(Context context) {
		TelephonyManager teleMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String defaultCode = teleMgr.getSimCountryIso();
		return getString(context, "countrycode", defaultCode);
	}

	public static boolean setCountryCode(Context context, String value) {
		return putString(context, "countrycode", value);
	}

	/**
	 * Defaults to false until setWifiOnly stores a value.
	 */
	public static boolean isWifiOnly(Context context) {
		return getBoolean(context, "wifionly", false);
	}

	public static long getNuContactsTimestamp(Context context) {
		return getLong(context, "nucontactstimestamp", 0);
	}

	/**
	 * Returns -1 until setServerDeviceId stores a value.
	 */
	public static int getServerDeviceId(Context context) {
		return getInt(context, "serverDeviceID", -1);

	}

}
