package mobi.ixtevan.nu.adapter;

import android.view.View;
import android.widget.Button;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model2.TransferJob;

class SelectLongClickListener implements View.OnLongClickListener {
	final ConversationAdapter adapter;
	private final Button saveButton;
	private final TransferJob conversation;
    
    SelectLongClickListener(ConversationAdapter adapter, Button saveButton, TransferJob conversation) {
    	this.adapter = adapter;
    	this.saveButton = saveButton;
    	this.conversation = conversation;
    }

		/**
		 * Enters delete mode: the button becomes a blank delete button, and isDeleteMode turns true for
		 * SaveButtonClickListener. Returning true keeps the row's click, which leaves this mode, from
		 * also firing.
		 */
		@Override
		public boolean onLongClick(View v) {			
			this.saveButton.setBackgroundResource(R.drawable.deletemsg);				
			this.saveButton.setText("");
			this.saveButton.setVisibility(View.VISIBLE);
				                        
            this.conversation.setDeleteMode(true);					                            	
            
			return true;
		}    
}
