package mobi.ixtevan.nu.model.data;

import mobi.ixtevan.nu.model2.AccountInfo;

/**
 * The user fields of a login or sign-up reply, filled by UserInfoResponse under generic names:
 * index is newuser, total the user id, page count the device id, status newdevice, message the
 * country code and details the session token.
 */
public class UserInfo {
	private AccountInfo account;
	private int index;
	private int total;
	private int pageCount;
	private int status;
	private String message = "";
	private String details = "";

	public void setAccount(AccountInfo account) {
		this.account = account;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getSessionToken() {
		return details;
	}

	public String getCountryCode() {
		return message;
	}

	/**
	 * The server's device id, kept as the device key.
	 */
	public String getDeviceId() {
		return String.valueOf(pageCount);
	}

	public String getDeviceKey() {
		return getDeviceId();
	}

	/**
	 * newdevice: above 0 the device must be verified by code.
	 */
	public int getVerificationStatus() {
		return status;
	}

	/**
	 * The login marker kept as "rand" (-1 means logged out, 0 reset): the user id, which the reply
	 * always carries and is never 0 or -1 for a real user.
	 */
	public int getCount() {
		return total;
	}

	public long getRandom() {
		return total;
	}
}
