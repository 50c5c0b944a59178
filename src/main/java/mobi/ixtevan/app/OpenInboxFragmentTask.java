/*
 * Runs on the UI thread to add a new ContactInboxFragment to the view container under the tag
 * INBOX. It puts the transaction on the back stack so that back removes the fragment, then flags
 * the inbox activity's conversation as open.
 */
package mobi.ixtevan.app;

import android.support.v4.app.FragmentTransaction;

import mobi.ixtevan.nu.fragments.ContactInboxFragment;

class OpenInboxFragmentTask implements Runnable {

    final InboxItemClickListener listener;

    OpenInboxFragmentTask(InboxItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        FragmentTransaction transaction = listener.callback.activity.getSupportFragmentManager().beginTransaction();
        ContactInboxFragment inboxFragment = new ContactInboxFragment();
        transaction.addToBackStack("INBOX");

        transaction.add(R.id.viewcontainer, inboxFragment, "INBOX").commit();
        listener.callback.activity.conversationOpen = true;
    }
}
