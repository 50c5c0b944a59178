/*
 * Extends the plan holder with subscription times. Each plan setter forwards to ContentStats under
 * its generic name; for example, setPlanId(3) makes getCount() return 3, and setPrice(9.5) makes
 * getRatio() return 9.5.
 */
package mobi.ixtevan.nu.model2;

/**
 * A plan the user holds: the plan fields under their reply names, plus used and total bytes,
 * expiry (last sync), subscribe date (duration) and the expired flag.
 */
public class SyncStats extends ContentStats {
	private long startTime;
	private long endTime;
	private long lastSync;
	private long duration;
	private boolean expired;

	public void setPlanId(int planId) {
		setCount(planId);
	}

	public void setPrice(double price) {
		setRatio(price);
	}

	/**
	 * Writes the plan duration into level. setDuration below writes a separate long field of this
	 * class, so the two do not overwrite each other.
	 */
	public void setDurationValue(int duration) {
		setLevel(duration);
	}

	public void setDescription(String description) {
		setLabel(description);
	}

	public void setFree(boolean free) {
		setEnabled(free);
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getLastSync() {
		return lastSync;
	}

	public void setLastSync(long lastSync) {
		this.lastSync = lastSync;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public boolean isExpired() {
		return expired;
	}

	/**
	 * The only setter for expired, which isExpired reads.
	 */
	public void setFinished(boolean expired) {
		this.expired = expired;
	}
}
