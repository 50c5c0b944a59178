/*
 * Toggles one received photo or video thumbnail between selected and unselected on tap, updating
 * the item's flag, the job's pending ids and the thumbnail's look together. getView gives the
 * thumbnail the item id as its view id and its check icon as its tag. Outside delete mode it then
 * shows the save button while any ids are pending and hides it when none are.
 */
package mobi.ixtevan.nu.adapter;

import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.model2.ContentItem;
import mobi.ixtevan.nu.model2.TransferJob;

class PhotoSelectListener implements View.OnClickListener {		    
    final ConversationAdapter adapter;
	private final TransferJob conversation;		
	private final Button saveButton;
    
	PhotoSelectListener(ConversationAdapter adapter, final TransferJob conversation, final Button saveButton) {		    		    		
		this.adapter = adapter;
		this.conversation = conversation;				
		this.saveButton = saveButton;
	}
	
	@Override
	public void onClick(View v) {
		ImageView imageView = (ImageView) v;		
		int id = imageView.getId();
		
		ContentItem item = this.conversation.getItem(id);
		
		ImageView imageCheckBox = (ImageView) imageView.getTag();
		
		if (item.isSelected()) {
			imageCheckBox.setVisibility(View.INVISIBLE);
			
			// View.setAlpha needs API level 11; older devices change only the icon and the
			// background.
			if (Build.VERSION.SDK_INT >= 11)
				imageView.setAlpha(1.0f);
			
			item.setSelected(false);
			this.conversation.removePendingId(id);
			imageView.setBackgroundResource(0);			
		} else {
			imageCheckBox.setVisibility(View.VISIBLE);
			
			if (Build.VERSION.SDK_INT >= 11)
				imageView.setAlpha(0.5f);
			
			item.setSelected(true);
			this.conversation.addPendingId(id);
			imageView.setBackgroundResource(R.drawable.shape_customgalleryitem);
		}
		
		// In delete mode the button stays a delete button, although the pending ids still change.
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
