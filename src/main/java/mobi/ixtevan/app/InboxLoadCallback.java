/*
 * Handles a finished inbox request. It stores the returned messages on the inbox activity, copies
 * them into a list sorted by descending job id, wraps that list in a new InboxAdapter set on the
 * list view, and installs the row click listener that reads from that adapter.
 */
package mobi.ixtevan.app;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

import mobi.ixtevan.nu.adapter.InboxAdapter;
import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.model.MessageListResponse;
import mobi.ixtevan.nu.model2.TransferJob;

class InboxLoadCallback extends RequestCallback {

    final InboxActivity activity;

    InboxLoadCallback(InboxActivity activity, BaseActivity host, boolean displayProgress) {
        super(host, displayProgress);
        this.activity = activity;
    }

    @Override
    public void onResponse(Object result) {
        super.onResponse(result);
        Log.v("devlog", "request done");
        MessageListResponse response = (MessageListResponse) result;
        // The response messages replace the activity's messages outright.
        activity.messages = response.messages;
        // The jobs are copied into a plain list because Collections.sort needs a List; the
        // activity's own collection keeps its order.
        ArrayList<TransferJob> list = new ArrayList<>();
        for (int i = 0; i < activity.messages.size(); i++) {
            list.add(activity.messages.valueAt(i));
        }
        Collections.sort(list, new InboxItemComparator(this));
        activity.inboxAdapter = new InboxAdapter(activity.context, list);
        activity.listView.setAdapter(activity.inboxAdapter);
        activity.listView.setOnItemClickListener(new InboxItemClickListener(this));

    }
}
