package mobi.ixtevan.nu.model2;

/**
 * One of the user's devices: its id, its title (devicename) as path and its platform (client,
 * e.g. "android") as name, as DeviceListAdapter shows them.
 */
public class ContentRef {
	private int id;
	private String path;
	private String name;

	public ContentRef(int id, String path, String name) {
		this.id = id;
		this.path = path;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
