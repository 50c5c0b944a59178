/*
 * Immutable record built once with an id, a name and a platform. The getters return the
 * constructor's values unchanged, with no null checks.
 */
package mobi.ixtevan.nu.model2;

/**
 * One of the user's devices: its id, its title (devicename) and its platform (client, e.g.
 * "android"), as DeviceListAdapter shows them.
 */
public class DeviceInfo {
	private int id;
	private String deviceName;
	private String platform;

	public DeviceInfo(int id, String deviceName, String platform) {
		this.id = id;
		this.deviceName = deviceName;
		this.platform = platform;
	}

	public int getId() {
		return id;
	}

	public String getPlatform() {
		return platform;
	}

	public String getDeviceName() {
		return deviceName;
	}
}
