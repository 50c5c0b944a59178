/*
 * Handles taps on inbox rows in one of two ways. In selection mode it toggles the tapped job's
 * selected flag and refreshes the list. Otherwise it marks the job read, records its identifiers
 * on the inbox activity and posts OpenInboxFragmentTask to show the conversation.
 */
package mobi.ixtevan.app;

import android.view.View;
import android.widget.AdapterView;

import mobi.ixtevan.nu.model2.TransferJob;

class InboxItemClickListener implements AdapterView.OnItemClickListener {

    final InboxLoadCallback callback;

    InboxItemClickListener(InboxLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // i indexes the adapter's own sorted items list, not messages.
        TransferJob item = callback.activity.inboxAdapter.items.get(i);

        if (callback.activity.inboxAdapter.selectionMode) {
            item.setSelected(!item.isSelected());
            callback.activity.inboxAdapter.notifyDataSetInvalidated();
        }
        else {
            // The string "1" marks the item read, and the adapter is notified so the row redraws
            // at once.
            item.setRead("1");
            callback.activity.inboxAdapter.notifyDataSetChanged();
            // selectedJobId gets the job id, threadId the name and contactName the content.
            callback.activity.selectedJobId = item.getJobId();
            callback.activity.threadId = item.getName();
            callback.activity.contactName = item.getUserName();
            callback.activity.runOnUiThread(new OpenInboxFragmentTask(this));
        }
    }
}
