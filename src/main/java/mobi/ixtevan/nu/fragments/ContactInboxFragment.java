/*
 * Shows the received items of one inbox conversation, the thread chosen in InboxActivity, and lets
 * the user select all of them and save them to the phone. onViewReady wires the two buttons,
 * subscribes the same three listeners to the contact, image and video managers, and then sends the
 * mailbox request. ContactsRequestCallback builds conversationAdapter from the response. Pressing
 * save pauses the activity and hands the selected items to each manager through setExtras. The
 * managers' start, progress and end events then drive the activity's result view, progress and
 * loader, and onDestroy removes the subscriptions.
 */
package mobi.ixtevan.nu.fragments;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import mobi.ixtevan.app.Cloud3;
import mobi.ixtevan.app.InboxActivity;
import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.adapter.ConversationAdapter;
import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.model2.TransferJob;
import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.calendarsync.managers.SyncTaskManager;
import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.calendarsync.managers.VideoSyncManager;
import mobi.ixtevan.nu.util.NavigationPaths;

public class ContactInboxFragment extends BaseFragment implements View.OnClickListener {
    private ImageSyncManager imageManager;
    /**
     * Assigned in onViewReady before the request is sent; ContactsRequestCallback attaches the
     * adapter to it.
     */
    ListView listView;
    private VideoSyncManager videoManager;
    private VCardContactManager contactManager;
    /**
     * Stays null until ContactsRequestCallback sets it, so selectAll and onContactSyncPressed
     * check it before use.
     */
    ConversationAdapter conversationAdapter;
    /**
     * One instance per event is subscribed to all three managers, so each listener must be
     * unsubscribed from every manager that holds it.
     */
    private EventListener shareCountListener = new ShareCountListener(this);
    private EventListener shareEndListener = new ShareEndListener3(this);
    private EventListener shareProgressListener = new ShareProgressListener(this);

    private void requestContacts() {
        // The callback is built with displayProgress false, and its onDone fills
        // conversationAdapter when the mailbox content for the activity's threadId arrives.
        CloudApi.newMailboxContent(this.context, ((InboxActivity) getBaseActivity()).threadId).setCallback(new ContactsRequestCallback(this, getBaseActivity(), false)).execute();
    }

    private void selectAll() {
        // Marks every job paused, the flag that onContactSyncPressed collects, then redraws the
        // list. Does nothing until the request has filled the adapter.
        if (this.conversationAdapter == null) return;
        // valueAt walks the SparseArray by position, so every entry is reached whatever its keys
        // are.
        for (int i = 0; i < this.conversationAdapter.messages.size(); i++) {
            ((TransferJob) this.conversationAdapter.messages.valueAt(i)).setSelected(true);
        }
        // Invalidating the data set makes the list redraw, so each row shows its new selection
        // state.
        this.conversationAdapter.notifyDataSetInvalidated();
    }

    public void onViewReady(Bundle savedInstanceState) {
        Cloud3.sendScreen(this.context, NavigationPaths.INBOX_MESSAGE_PAGE);
        this.contactManager = (VCardContactManager) VCardContactManager.getInstance(this.context);
        this.imageManager = (ImageSyncManager) ImageSyncManager.getInstance(getBaseActivity().getApplicationContext());
        this.listView = (ListView) findView(R.id.list);
        findView(R.id.llsave).setOnClickListener(this);
        findView(R.id.textviewselectall).setOnClickListener(this);
        // The same three event names go to each of the three managers, nine subscriptions in all,
        // matching the nine unsubscribe calls in onDestroy.
        this.contactManager.subscribe("startShareDownload", this.shareCountListener);
        this.contactManager.subscribe("endShareDownload", this.shareEndListener);
        this.contactManager.subscribe("shareProgressChanged", this.shareProgressListener);
        this.imageManager.subscribe("startShareDownload", this.shareCountListener);
        this.imageManager.subscribe("endShareDownload", this.shareEndListener);
        this.imageManager.subscribe("shareProgressChanged", this.shareProgressListener);
        this.videoManager = (VideoSyncManager) VideoSyncManager.getInstance(this.context);
        this.videoManager.subscribe("endShareDownload", this.shareEndListener);
        this.videoManager.subscribe("startShareDownload", this.shareCountListener);
        this.videoManager.subscribe("shareProgressChanged", this.shareProgressListener);
        ((TextView) findView(R.id.textname)).setText(((InboxActivity) getBaseActivity()).contactName);
        // Sent last, after listView exists, because the callback attaches the adapter to that
        // list.
        requestContacts();
    }

    /**
     * Each opened conversation is a new fragment, so its listeners leave with it; otherwise a
     * later download would reach a closed one.
     */
    public void onDestroy() {
        // Loops over the same three managers subscribed in onViewReady and removes each listener
        // under its event name.
        for (SyncTaskManager manager : new SyncTaskManager[] {this.contactManager, this.imageManager, this.videoManager}) {
            manager.unsubscribe("startShareDownload", this.shareCountListener);
            manager.unsubscribe("endShareDownload", this.shareEndListener);
            manager.unsubscribe("shareProgressChanged", this.shareProgressListener);
        }
        super.onDestroy();
    }

    public int getLayoutId(Bundle state) {
        return R.layout.fragment_contactinbox;
    }

    public void onClick(View view) {
        Log.v("Jorin", "On click");
        // Only the save area and the select-all text are wired to this listener; other ids fall
        // through and do nothing.
        switch (view.getId()) {
            case R.id.llsave:
                // pause() runs before any manager is handed items; onContactSyncPressed calls
                // resume() when it hands over nothing.
                getBaseActivity().pause();
                onContactSyncPressed(view);
                return;
            case R.id.textviewselectall:
                selectAll();
                return;
            default:
                return;
        }
    }

    public void onContactSyncPressed(View v) {
        // Does nothing until the request has filled the adapter; it collects positions, not keys,
        // of jobs flagged paused, and saves their received items that are not on the phone yet
        // through each type's manager, as a message's own save button does.
        boolean saving = false;
        if (this.conversationAdapter != null && this.conversationAdapter.getMessages() != null) {
            SparseArray<TransferJob> contacts = this.conversationAdapter.getMessages();
            // Holds positions in the SparseArray, so the loop below reads jobs back with valueAt.
            ArrayList<Integer> ids = new ArrayList();
            for (int i = 0; i < contacts.size(); i++) {
                if (contacts.valueAt(i).isSelected()) {
                    ids.add(Integer.valueOf(i));
                }
            }
            SyncTaskManager[] managers = {this.imageManager, this.contactManager, this.videoManager};
            // Parallel to managers: managers[t] receives only the jobs whose source equals
            // types[t].
            String[] types = {"1", "2", "5"};
            for (int t = 0; t < managers.length; t++) {
                // A new map for each manager, keyed by item id; if two selected jobs share an item
                // id, the later job's item replaces the earlier one.
                HashMap items = new HashMap();
                for (int i : ids) {
                    TransferJob job = contacts.valueAt(i);
                    for (Object id : job.getItemIds()) {
                        // An item is kept only if its job was not sent, its job's source matches
                        // this manager, and the item is not uploaded. For example, a selected
                        // received job with source "2" and items 7 and 9, where 9 is uploaded,
                        // gives contactManager only item 7.
                        if (!job.isSent() && job.getSource().equals(types[t]) && !job.getItem((Integer) id).isUploaded())
                            items.put(id, job.getItem((Integer) id));
                    }
                }
                if (items.size() > 0) {
                    // The manager gets the items, a list of their keys and the thread id parsed as
                    // an int, which throws NumberFormatException if threadId is not numeric.
                    managers[t].setExtras(items, new ArrayList(items.keySet()), Integer.parseInt(((InboxActivity) getBaseActivity()).threadId));
                    saving = true;
                }
            }
        }
        // With nothing to save no download ends, so the loader is taken down here.
        if (!saving) getBaseActivity().resume();
    }
}
