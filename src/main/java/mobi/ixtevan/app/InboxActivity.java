/*
 * loadInbox requests the user's inbox through CloudApi and gives the reply to an
 * InboxLoadCallback. The callback receives this activity in two arguments together with a false
 * flag. The conversationOpen flag ties Back to a reload of the list.
 */
package mobi.ixtevan.app;

import android.os.Bundle;
import android.util.SparseArray;
import android.widget.ListView;

import mobi.ixtevan.nu.adapter.InboxAdapter;
import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.model2.TransferJob;
import mobi.ixtevan.nu.util.NavigationPaths;

/**
 * The inbox: one row per conversation, newest first (InboxLoadCallback). A tap opens the
 * conversation, a ContactInboxFragment, over the list in viewcontainer; Back closes it and loads
 * the inbox again.
 */
public class InboxActivity extends BaseActivity {

	SparseArray<TransferJob> messages;
	InboxAdapter inboxAdapter;
	ListView listView;
	int selectedJobId;
	// The open conversation's thread id (the other user's id) and that user's name.
	public String threadId;
	public String contactName;
	// Set while a conversation is open.
	boolean conversationOpen;

	@Override
	public int getLayoutResourceId(Bundle savedInstanceState) {
		return R.layout.activity_inbox;
	}

	@Override
	public void initialize(Bundle savedInstanceState) {
		Cloud3.sendScreen(context, NavigationPaths.INBOX_PAGE);
		// The list view is looked up before loadInbox starts the first request.
		listView = (ListView) findViewById(R.id.list);
		loadInbox();
	}

	void loadInbox() {
		CloudApi.newUserInbox(context).setCallback(new InboxLoadCallback(this, this, false)).execute();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first. The reload follows only if a conversation was open.
		// Example: with a conversation open, Back clears the flag and fetches the inbox again.
		// With none open, only the base behaviour runs and no request is made.
		super.onBackPressed();
		if (conversationOpen) {
			conversationOpen = false;
			loadInbox();
		}
	}
}
