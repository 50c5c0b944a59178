/*
 * Handles a plain tap on a conversation row. If the job is in delete mode, it leaves that mode and
 * turns the shared button back into a save button while ids are pending, or hides it when none
 * are. Outside delete mode a tap does nothing.
 */
package mobi.ixtevan.nu.adapter;

import android.view.View;
import android.widget.Button;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model2.TransferJob;

class ResetClickListener implements View.OnClickListener {		   
    final ConversationAdapter adapter;
	private final TransferJob conversation;		
	private final Button saveButton;
    
	ResetClickListener(ConversationAdapter adapter, final TransferJob conversation, final Button saveButton) {		    		    		
		this.adapter = adapter;
		this.conversation = conversation;				
		this.saveButton = saveButton;
	}
	
	@Override
	public void onClick(View v) {			
		if (this.conversation.isDeleteMode()) {
			if (this.conversation.getPendingCount() > 0) {
				saveButton.setBackgroundResource(R.drawable.save);				
				saveButton.setText(R.string.save);									
				saveButton.setVisibility(View.VISIBLE);
			} else
				saveButton.setVisibility(View.GONE);
			
			this.conversation.setDeleteMode(false);
		}			
	}   
}
