package mobi.ixtevan.nu.model2;

/**
 * The common reply fields of every ApiResponse, kept under these names: status as user name,
 * message as display name, messagetitle as token, show as verified, goback as active and
 * errorcode as device id.
 */
public class AccountInfo {
	private String userName = "";
	private String displayName = "";
	private String token = "";
	private boolean verified;
	private boolean active;
	private int deviceId;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * The errorcode of the reply, e.g. 40 for "not subscribed".
	 */
	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
}
