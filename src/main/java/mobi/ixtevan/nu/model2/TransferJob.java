package mobi.ixtevan.nu.model2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * An inbox message (a share between users): job id is the message id, name the sender's user id
 * (the thread), content the user name, source the content type, target the content count,
 * destination the unix seconds and mime type the read flag ("1" read). Running means sent by me,
 * done means delete mode, paused means selected. Items are keyed by server id; pending ids are
 * the items picked for saving.
 */
public class TransferJob {
	private int jobId;
	private String name;
	private String content;
	private String source;
	private String target;
	private String destination;
	private String mimeType;
	private boolean running;
	private boolean done;
	private boolean paused;

	public HashMap itemMap = new HashMap();
	public HashSet pendingIds = new HashSet();

	public TransferJob(int jobId, String name, String content, String source, String target,
			String destination, String mimeType) {
		this.jobId = jobId;
		this.name = name;
		this.content = content;
		this.source = source;
		this.target = target;
		this.destination = destination;
		this.mimeType = mimeType;
	}

	public int getJobId() {
		return jobId;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getSource() {
		return source;
	}

	public String getTarget() {
		return target;
	}

	public String getDestination() {
		return destination;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void putItem(ContentItem item, int id) {
		itemMap.put(id, item);
	}

	public ContentItem getItem(int id) {
		return (ContentItem) itemMap.get(id);
	}

	public Set getItemIds() {
		return itemMap.keySet();
	}

	public void addPendingId(int id) {
		pendingIds.add(id);
	}

	public void removePendingId(int id) {
		pendingIds.remove(id);
	}

	public int getPendingCount() {
		return pendingIds.size();
	}
}
