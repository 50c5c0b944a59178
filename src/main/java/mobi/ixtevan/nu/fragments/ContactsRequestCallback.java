/*
 * Handles the reply to the inbox mailbox request: onDone reads the messages from the
 * MessagesResponse and, if the fragment is still attached and ready, builds a ConversationAdapter
 * for the activity's threadId and puts it on the fragment's list.
 */
package mobi.ixtevan.nu.fragments;

import android.util.Log;
import android.util.SparseArray;

import mobi.ixtevan.app.InboxActivity;
import mobi.ixtevan.nu.adapter.ConversationAdapter;
import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.model.MessagesResponse;

class ContactsRequestCallback extends RequestCallback {
    final ContactInboxFragment outer;

    ContactsRequestCallback(ContactInboxFragment contactInboxFragment, BaseActivity baseActivity, boolean displayProgress) {
        super(baseActivity, displayProgress);
        this.outer = contactInboxFragment;
    }

    public void onDone(Object obj) {
        // Calls the base handling before the response is read.
        super.onDone(obj);
        Log.v("Talvo", "request done");
        // The reply must be a MessagesResponse; any other type throws ClassCastException.
        SparseArray messages = ((MessagesResponse) obj).messages;
        // When the fragment is detached or not ready, the messages are dropped and
        // conversationAdapter stays null, so select-all and save then do nothing.
        if (this.outer.getActivity() != null && this.outer.isReady()) {
            // threadId is parsed as an int, so an id that is not numeric throws
            // NumberFormatException here.
            this.outer.conversationAdapter = new ConversationAdapter(this.outer.context, messages, Integer.parseInt(((InboxActivity) this.outer.getBaseActivity()).threadId));
            this.outer.listView.setAdapter(this.outer.conversationAdapter);
        }
    }
}
