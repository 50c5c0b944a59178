package mobi.ixtevan.nu.adapter;

import mobi.ixtevan.nu.model2.TransferJob;
import mobi.ixtevan.nu.base.RequestCallback;

class SendCallback extends RequestCallback {
	
	final SendClickListener sendListener;
	private final TransferJob conversation;	
	
	/**
	 * paging goes straight to the superclass. SendClickListener passes false.
	 */
	SendCallback(SendClickListener sendListener, boolean paging, TransferJob conversation) {
		super(paging);
		
		this.sendListener = sendListener;		
		this.conversation = conversation;
	}
		
	@Override
	public void onSuccess(Object response) {
		super.onSuccess(response);
		
		// Removes the job locally and re-sorts the keys before the list is redrawn; otherwise
		// positions would point at the deleted key.
		this.sendListener.adapter.messages.delete(this.conversation.getJobId());
		this.sendListener.adapter.sortKeys();
		
		this.sendListener.adapter.notifyDataSetInvalidated();		
	}									    
}
