package mobi.ixtevan.calendarsync.managers;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.Iterator;

import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.managers.sync.TransferJob;
import mobi.ixtevan.nu.model.ContentResponse;
import mobi.ixtevan.nu.model3.ItemSummary;

class PendingDownloadCallback extends RequestCallback {

	final NuDownloadManager manager;
	private final int slot;
	
	PendingDownloadCallback(NuDownloadManager manager, BaseActivity owner, boolean preauth, int slot){
		super(owner, preauth);
		this.manager = manager;
		this.slot = slot;
	}
	
	@Override
	public void onPrepare(int size) {
		manager.locks.get(slot).lock();
		try{
			Iterator<Integer> iter = manager.queuedIds.get(slot).iterator();
			while(iter.hasNext()){
				manager.runningIds.get(slot).add(iter.next());
			}
			manager.queuedIds.get(slot).clear();
		}
		finally{
			manager.locks.get(slot).unlock();
		}
		
		manager.refreshType(slot);
	}
	
	@Override
	public void onResult(Object result) {
		super.onResult(result);
		SparseArray<ItemSummary> map = ((ContentResponse)result).items;
		for(int i = 0; i < map.size(); i++){
			int id = map.keyAt(i);
			ItemSummary source = map.get(id);
			SparseIntArray itemsMap = manager.indexMap.get(slot);
			int index = itemsMap.get(id);
			SparseArray<TransferJob> jobs = manager.itemsByType.get(slot);
			TransferJob job = jobs.get(index);
			ItemSummary target = job.getItem(id);
			target.setGroup(source.getGroup());
			target.setTitle(source.getTitle());
			target.setAttributes(source.getAttributes());
			job.putItem(target, id);
		}
		
		manager.refreshType(slot);
	}
}
