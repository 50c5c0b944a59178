/*
 * Click handler for one inbox job's save button, holding the conversation adapter and the job. In
 * delete mode it sends a delete request for the job id and the adapter's thread id, and
 * DeleteJobCallback then removes the job from the adapter. Otherwise an unsent job's item map,
 * pending ids and thread id go to the sync manager singleton chosen by the job's source.
 */
package mobi.ixtevan.nu.adapter;

import android.view.View;

import java.util.ArrayList;

import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.calendarsync.managers.VideoSyncManager;
import mobi.ixtevan.nu.model2.TransferJob;

class SaveButtonClickListener implements View.OnClickListener {
	final ConversationAdapter adapter;
	private final TransferJob conversation;
	
	SaveButtonClickListener(ConversationAdapter adapter, final TransferJob conversation) {
		this.adapter = adapter;
		this.conversation = conversation;
	}
	
	/**
	 * A done job is deleted from the inbox for this thread. A received job instead passes its
	 * pending ids to the sync manager for source 1, 5 or 2. Pending ids are copied into a new
	 * list, so later toggles do not change what was passed. A running job that is not done does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		// Delete mode is checked before the sent flag. In the other branch getSource is parsed up
		// to three times and must be numeric, and a value other than 1, 5 or 2 leaves the click
		// with no effect.
		if (this.conversation.isDeleteMode()) {
			// Both ids are sent as strings, and the callback is built with false for paging.
			CloudApi.newDeleteInbox(this.adapter.context, String.valueOf(this.conversation.getJobId()), String.valueOf(this.adapter.threadId))
					.setCallback(new DeleteJobCallback(this, false, this.conversation)).start();
		} else
			if (!this.conversation.isSent()) {
				// source 1 = photos, 5 = videos, 2 = contacts
				if (Integer.parseInt(conversation.getSource()) == 1) {
					((ImageSyncManager) ImageSyncManager.getInstance(this.adapter.context)).setExtras(this.conversation.itemMap, new ArrayList(this.conversation.pendingIds), this.adapter.threadId);
				} else if (Integer.parseInt(conversation.getSource()) == 5) {
					((VideoSyncManager) VideoSyncManager.getInstance(this.adapter.context)).setExtras(this.conversation.itemMap, new ArrayList(this.conversation.pendingIds), this.adapter.threadId);
				} else
					if (Integer.parseInt(conversation.getSource()) == 2) {
						((VCardContactManager) VCardContactManager.getInstance(this.adapter.context)).setExtras(this.conversation.itemMap, new ArrayList(this.conversation.pendingIds), this.adapter.threadId);
					}
			}
	}
	
	
}
