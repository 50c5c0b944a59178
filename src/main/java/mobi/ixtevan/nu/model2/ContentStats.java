/*
 * Holds plan values under generic names, and SyncStats adds setters under the reply's names that
 * forward to these. label starts as "", so getLabel is never null unless null is set.
 */
package mobi.ixtevan.nu.model2;

/**
 * A plan: count is the plan id, ratio the price, level the duration, label the description and
 * enabled the free flag.
 */
public class ContentStats {
	private int count;
	/**
	 * SyncStats has no renamed setter for size, so it is set only through setSize.
	 */
	private long size;
	/**
	 * Kept as a double, so a fractional price such as 4.99 is stored as given.
	 */
	private double ratio;
	private int level;
	private String label = "";
	private boolean enabled;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public double getRatio() {
		return ratio;
	}

	public void setRatio(double ratio) {
		this.ratio = ratio;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
