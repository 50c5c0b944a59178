/*
 * Mutable holder filled by the response parser. The strings start as "" and the flags and number
 * start as false and 0, so a reply that lacks a field reads as empty or zero rather than null.
 */
package mobi.ixtevan.nu.model2;

/**
 * The common reply fields of every ApiResponse; errorcode is kept as device id.
 */
public class ReplyStatus {
	private String status = "";
	private String message = "";
	private String messageTitle = "";
	/**
	 * show and goBack are only stored here, and this class takes no action on them.
	 */
	private boolean show;
	private boolean goBack;
	private int deviceId;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public boolean isGoBack() {
		return goBack;
	}

	public void setGoBack(boolean goBack) {
		this.goBack = goBack;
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
