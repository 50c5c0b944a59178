/*
 * Setters take the raw reply values, and getters expose some of them under other names: the
 * numeric device id as a string, which is also returned as the device key; newDevice as the
 * verification status; and the user id as the long random marker. countryCode and sessionToken
 * start as "", so their getters return null only after a setter was given null.
 */
package mobi.ixtevan.nu.model.data;

import mobi.ixtevan.nu.model2.ReplyStatus;

/**
 * The user fields of a login or sign-up reply, filled by UserInfoResponse.
 */
public class UserInfo {
	private ReplyStatus replyStatus;
	private int newUser;
	private int userId;
	private int deviceId;
	private int newDevice;
	private String countryCode = "";
	private String sessionToken = "";

	public void setReplyStatus(ReplyStatus replyStatus) {
		this.replyStatus = replyStatus;
	}

	public void setNewUser(int newUser) {
		this.newUser = newUser;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public void setNewDevice(int newDevice) {
		this.newDevice = newDevice;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	public String getCountryCode() {
		return countryCode;
	}

	/**
	 * The server's device id, kept as the device key.
	 */
	public String getDeviceId() {
		// For example, a device id of 42 gives "42", and an id never set gives "0".
		return String.valueOf(deviceId);
	}

	public String getDeviceKey() {
		// Same string as getDeviceId, so the key and the id can never differ.
		return getDeviceId();
	}

	/**
	 * newdevice: above 0 the device must be verified by code.
	 */
	public int getVerificationStatus() {
		return newDevice;
	}

	/**
	 * The login marker kept as "rand" (-1 means logged out, 0 reset): the user id, which the reply
	 * always carries and is never 0 or -1 for a real user.
	 */
	public int getUserId() {
		return userId;
	}

	public long getRandom() {
		// Widened from int, so it always equals getUserId.
		return userId;
	}
}
