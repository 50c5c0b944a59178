/*
 * Toggles one contact card of a received conversation between selected and unselected on tap,
 * keeping the item's flag, the job's pending ids and the card background in step. getView gives
 * the tapped view the item id as its view id and the background layout as its tag. Outside delete
 * mode it then shows the save button while any ids are pending and hides it when none are.
 */
package mobi.ixtevan.nu.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model2.ContentItem;
import mobi.ixtevan.nu.model2.TransferJob;

class ContactSelectListener implements View.OnClickListener {		    
    final ConversationAdapter adapter;
	private final TransferJob conversation;		
	private final Button saveButton;
    
	ContactSelectListener(ConversationAdapter adapter, final TransferJob conversation, final Button saveButton) {		    		    		
		this.adapter = adapter;
		this.conversation = conversation;				
		this.saveButton = saveButton;
	}
	
	@Override
	public void onClick(View v) {
		final LinearLayout contactLayout = (LinearLayout) v.getTag();		
		ContentItem item = this.conversation.getItem(v.getId());
		
		if (item.isSelected()) {
			contactLayout.setBackgroundResource(R.drawable.contact);
			this.conversation.removePendingId(v.getId());
		} else {
			contactLayout.setBackgroundResource(R.drawable.contact_selected);
			this.conversation.addPendingId(v.getId());
		}
		
		// The flag flips only after the branch above, so that branch acts on the state from before
		// the tap.
		item.setSelected(!item.isSelected());					
		
		if (!this.conversation.isDeleteMode()) {
			if (this.conversation.getPendingCount() > 0) {
				saveButton.setBackgroundResource(R.drawable.save);				
				saveButton.setText(R.string.save);										
				saveButton.setVisibility(View.VISIBLE);
			} else
				saveButton.setVisibility(View.GONE);
		}		
	}
    
}
