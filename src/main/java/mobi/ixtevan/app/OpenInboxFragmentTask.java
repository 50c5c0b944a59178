package mobi.ixtevan.app;

import android.support.v4.app.ab;

import mobi.ixtevan.nu.fragments.ContactInboxFragment;

class OpenInboxFragmentTask implements Runnable {

    final InboxItemClickListener listener;

    OpenInboxFragmentTask(InboxItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        ab transaction = listener.callback.activity.e().a();
        ContactInboxFragment inboxFragment = new ContactInboxFragment();
        // The same "INBOX" tag is passed to both calls; keep the two in step.
        transaction.a("INBOX");

        transaction.a(R.id.viewcontainer, inboxFragment, "INBOX").a();
        // Set only after the transaction calls above have run.
        listener.callback.activity.conversationOpen = true;
    }
}
