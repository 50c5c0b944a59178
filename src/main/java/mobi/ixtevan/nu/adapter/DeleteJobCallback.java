/*
 * Callback for deleting one inbox job. On success the job is removed from the adapter's messages
 * by its job id, the keys are sorted again and the list is invalidated.
 */
package mobi.ixtevan.nu.adapter;

import mobi.ixtevan.nu.model2.TransferJob;
import mobi.ixtevan.nu.base.RequestCallback;

class DeleteJobCallback extends RequestCallback {
	
	final SaveButtonClickListener clickListener;
	private final TransferJob conversation;	
	
	/**
	 * paging goes straight to the superclass. SaveButtonClickListener passes false.
	 */
	DeleteJobCallback(SaveButtonClickListener clickListener, boolean paging, TransferJob conversation) {
		super(paging);
		
		this.clickListener = clickListener;		
		this.conversation = conversation;
	}
		
	@Override
	public void onSuccess(Object response) {
		super.onSuccess(response);
		
		// Removes the job locally and re-sorts the keys before the list is redrawn; otherwise
		// positions would point at the deleted key.
		this.clickListener.adapter.messages.delete(this.conversation.getJobId());
		this.clickListener.adapter.sortKeys();
		
		// Invalidated rather than marked as changed, so the list rebuilds its views from the
		// re-sorted keys.
		this.clickListener.adapter.notifyDataSetInvalidated();		
	}									    
}
