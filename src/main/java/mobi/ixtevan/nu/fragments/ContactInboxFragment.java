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

/**
 * Inbox screen for the selected mailbox that lists its contents and reacts to share download
 * events from three sync managers.
 */
public class ContactInboxFragment extends BaseFragment implements View.OnClickListener {
    private ImageSyncManager userManager;
    ListView listView;
    private VideoSyncManager downloadManager;
    private VCardContactManager shareManager;
    ConversationAdapter contactAdapter;
    /**
     * One listener of each kind is shared by all three managers, so an event from any of them
     * drives the same UI.
     */
    private EventListener shareCountListener = new ShareCountListener(this);
    private EventListener shareEndListener = new ShareEndListener3(this);
    private EventListener shareProgressListener = new ShareProgressListener(this);

    private void requestContacts() {
        // Loads the selected mailbox's content; the callback may install the list adapter when it
        // returns.
        CloudApi.newMailboxContent(this.context, ((InboxActivity) getBaseActivity()).selectedId).setCallback(new ContactsRequestCallback(this, getBaseActivity(), false)).execute();
    }

    private void selectAll() {
        // Marks every job paused, the flag that onContactSyncPressed collects, then redraws the
        // list. Does nothing until the request has filled the adapter.
        if (this.contactAdapter == null) return;
        for (int i = 0; i < this.contactAdapter.messages.size(); i++) {
            ((TransferJob) this.contactAdapter.messages.valueAt(i)).setSelected(true);
        }
        this.contactAdapter.notifyDataSetInvalidated();
    }

    public void onViewReady(Bundle savedInstanceState) {
        Cloud3.sendScreen(this.context, NavigationPaths.INBOX_MESSAGE_PAGE);
        this.shareManager = (VCardContactManager) VCardContactManager.getInstance(this.context);
        this.userManager = (ImageSyncManager) ImageSyncManager.getInstance(getBaseActivity().getApplicationContext());
        this.listView = (ListView) findView(R.id.list);
        findView(R.id.llsave).setOnClickListener(this);
        findView(R.id.textviewselectall).setOnClickListener(this);
        // Each manager gets the same three subscriptions: start, end and progress of a share
        // download.
        this.shareManager.subscribe("startShareDownload", this.shareCountListener);
        this.shareManager.subscribe("endShareDownload", this.shareEndListener);
        this.shareManager.subscribe("shareProgressChanged", this.shareProgressListener);
        this.userManager.subscribe("startShareDownload", this.shareCountListener);
        this.userManager.subscribe("endShareDownload", this.shareEndListener);
        this.userManager.subscribe("shareProgressChanged", this.shareProgressListener);
        this.downloadManager = (VideoSyncManager) VideoSyncManager.getInstance(this.context);
        this.downloadManager.subscribe("endShareDownload", this.shareEndListener);
        this.downloadManager.subscribe("startShareDownload", this.shareCountListener);
        this.downloadManager.subscribe("shareProgressChanged", this.shareProgressListener);
        ((TextView) findView(R.id.textname)).setText(((InboxActivity) getBaseActivity()).filterText);
        // The request is sent last, after listView is set, because the callback installs the
        // adapter on it.
        requestContacts();
    }

    /**
     * Each opened conversation is a new fragment, so its listeners leave with it; otherwise a
     * later download would reach a closed one.
     */
    public void onDestroy() {
        for (SyncTaskManager manager : new SyncTaskManager[] {this.shareManager, this.userManager, this.downloadManager}) {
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
        switch (view.getId()) {
            case R.id.llsave:
                // The activity is paused before the selected positions are gathered.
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
        if (this.contactAdapter != null && this.contactAdapter.getMessages() != null) {
            SparseArray<TransferJob> contacts = this.contactAdapter.getMessages();
            ArrayList<Integer> ids = new ArrayList();
            for (int i = 0; i < contacts.size(); i++) {
                if (((TransferJob) contacts.valueAt(i)).isSelected()) {
                    ids.add(Integer.valueOf(i));
                }
            }
            SyncTaskManager[] managers = {this.userManager, this.shareManager, this.downloadManager};
            String[] types = {"1", "2", "5"};
            for (int t = 0; t < managers.length; t++) {
                HashMap items = new HashMap();
                for (int i : ids) {
                    TransferJob job = contacts.valueAt(i);
                    for (Object id : job.getItemIds()) {
                        if (!job.isSent() && job.getSource().equals(types[t]) && !job.getItem((Integer) id).isUploaded())
                            items.put(id, job.getItem((Integer) id));
                    }
                }
                if (items.size() > 0) {
                    managers[t].setExtras(items, new ArrayList(items.keySet()), Integer.parseInt(((InboxActivity) getBaseActivity()).selectedId));
                    saving = true;
                }
            }
        }
        // With nothing to save no download ends, so the loader is taken down here.
        if (!saving) getBaseActivity().resume();
    }
}
