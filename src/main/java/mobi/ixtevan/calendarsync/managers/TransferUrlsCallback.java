/*
 * jobs is keyed by the same ids the server answers with. describe builds the request body from the
 * jobs, onResult copies the server's fields into each job's own item and queues the job in slot,
 * and onEnd then starts that slot.
 */
package mobi.ixtevan.calendarsync.managers;

import android.util.SparseArray;

import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.managers.sync.TransferJob;
import mobi.ixtevan.nu.model.ContentResponse;
import mobi.ixtevan.nu.model.RemoteContentResponse;
import mobi.ixtevan.nu.model3.ItemSummary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gives photo and video transfers the addresses the server names for them: download
 * addresses (ContentResponse, keyed by server id) or upload addresses (RemoteContentResponse, keyed
 * by local id). Each job so addressed goes to the transfer service, whose queue for the type then
 * starts, answered or not.
 */
class TransferUrlsCallback extends RequestCallback {

	final TaskManagerBinder binder;
	private final int slot;
	private final SparseArray<TransferJob> jobs;
	
	TransferUrlsCallback(TaskManagerBinder binder, BaseActivity owner, boolean preauth, int slot, SparseArray<TransferJob> jobs){
		super(owner, preauth);
		this.binder = binder;
		this.slot = slot;
		this.jobs = jobs;
	}
	
	/**
	 * The request's content: each job's item, as the server's address calls read it.
	 */
	static String describe(SparseArray<TransferJob> jobs) {
		JSONArray content = new JSONArray();
		for(int i = 0; i < jobs.size(); i++){
			// Only the first item of each job is described.
			ItemSummary item = jobs.valueAt(i).getItemAt(0);
			try {
				content.put(new JSONObject().put("serverid", item.getServerId()).put("localid", item.getLocalId())
						.put("filesize", item.getSize()).put("filename", item.getName())
						.put("hashkey", item.getHashKey()).put("mimetype", item.getSource()));
			} catch (JSONException e) {
				// A job whose fields cannot be put is logged and left out, since the exception is
				// thrown before content.put runs, so the array may be shorter than jobs.
				e.printStackTrace();
			}
		}
		return content.toString();
	}
	
	@Override
	public void onResult(Object result) {
		super.onResult(result);
		// Any result that is not a ContentResponse is cast to RemoteContentResponse.
		SparseArray<ItemSummary> map = result instanceof ContentResponse ? ((ContentResponse)result).items
				: ((RemoteContentResponse)result).items;
		for(int i = 0; i < map.size(); i++){
			int id = map.keyAt(i);
			ItemSummary source = map.get(id);
			TransferJob job = jobs.get(id);
			// The job is found by the answered id and its item by that same id, so the server's
			// key must match both.
			ItemSummary target = job.getItem(id);
			target.setServerId(source.getServerId());
			target.setSyncTimestamp(source.getSyncTimestamp());
			target.setType(source.getType());
			target.setTitle(source.getTitle());
			target.setAttributes(source.getAttributes());
			// The updated item is put back under the same id before the job is queued.
			job.putItem(target, id);
			// A job is queued once for each answered id; jobs the server leaves out are never
			// added.
			binder.addTask(job, slot);
		}
	}
	
	@Override
	public void onEnd() {
		binder.startType(slot);
	}
}
