/*
 * Ties a request to one slot of a NuDownloadManager, whose per-slot lists, locks and listeners are
 * all read by the slot index. Before the request runs, it moves the slot's finished ids back into
 * its running ids under the slot's finish lock. It then tells the slot's listener, when one is
 * set, that work is starting, and gives the same notice again when a result arrives.
 */
package mobi.ixtevan.calendarsync.managers;

import java.util.Iterator;

import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.base.RequestCallback;

class CompletionCallback extends RequestCallback {
	
	final NuDownloadManager manager;
	private final int slot;
	
	CompletionCallback(NuDownloadManager manager, BaseActivity owner, boolean preauth, int slot){
		super(owner, preauth);
		this.manager = manager;
		this.slot = slot;
	}
	
	@Override
	public void onPrepare(int size) {
		manager.finishLocks.get(slot).lock();
		try{
			Iterator<Integer> iter = manager.finishedIds.get(slot).iterator();
			while(iter.hasNext()){
				manager.runningIds.get(slot).add(iter.next());
			}
			manager.finishedIds.get(slot).clear();
		}
		finally{
			manager.finishLocks.get(slot).unlock();
		}
		if(manager.listeners.get(slot) != null)
			manager.listeners.get(slot).onStart();
	}
	
	@Override
	public void onResult(Object result) {
		super.onResult(result);
		if(manager.listeners.get(slot) != null)
			manager.listeners.get(slot).onStart();
	}
}
