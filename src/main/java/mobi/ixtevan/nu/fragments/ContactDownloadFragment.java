/*
 * Shows the contacts in VCardContactManager's itemsByServerId in an indexable list and lets the
 * user select all, delete, download, share, sort and filter them. onActivityCreated wires the
 * click handlers and subscribes seven listeners to manager events. It then builds the list, or
 * shows loading while cloudFetching is set. Selection lives in the adapter's selectedIds, and each
 * action hands that set to the manager, as pendingDownloadIds or changedIds, after onSyncPrepared.
 * The manager's allSelected flag holds the select-all state, and populateList reads it back when
 * it rebuilds the adapter.
 */
package mobi.ixtevan.nu.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import mobi.ixtevan.app.ContactsDownloadActivity;
import mobi.ixtevan.app.R;
import mobi.ixtevan.app.ShareActivity;
import mobi.ixtevan.nu.adapter.ContactsAdapter;
import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.nu.model3.Contact;
import mobi.ixtevan.nu.util.IndexableListView;

public class ContactDownloadFragment extends BaseFragment implements View.OnClickListener {
    private IndexableListView contactList;
    private TextView selectAllText;
    ContactsAdapter contactAdapter;
    /**
     * The delete bar: shown while anything is selected, and also handed to each new
     * ContactsAdapter.
     */
    LinearLayout deleteLayout;
    VCardContactManager contactManager;
    /**
     * Bound in onActivityCreated, in field order, to endCloudFetch, statusUpdate, endShare,
     * progressChangedDownload, endDownload, openConflicts and startDownload; unregisterListeners
     * passes the same instances.
     */
    private EventListener cloudFetchListener = new UiRefreshListener(ContactDownloadFragment.this);
    private EventListener statusListener = new DownloadStatusListener(ContactDownloadFragment.this);
    private EventListener shareListener = new DataChangeListener(ContactDownloadFragment.this);
    private EventListener progressListener = new NoopListener(ContactDownloadFragment.this);
    private EventListener endDownloadListener = new TasksDoneListener(ContactDownloadFragment.this);
    private EventListener conflictListener = new ContactDownloadConflictsListener(ContactDownloadFragment.this);
    private EventListener startDownloadListener = new FinishListener(ContactDownloadFragment.this);

    /**
     * Rebuilds the adapter on every call: contacts are copied in valueAt index order into a new
     * list, and the selected count and delete bar follow the manager's state. deleteLayout and
     * selectAllText must already be set.
     */
    final void populateList() {
        if (contactManager.itemsByServerId.size() == 0) {
            findView(R.id.layout_empty).setVisibility(View.VISIBLE);
            ((TextView) findView(R.id.txt_empty)).setText(R.string.empty_contacts_download);
        } else {
            findView(R.id.layout_empty).setVisibility(View.GONE);
        }
        contactList = ((IndexableListView) findView(R.id.list));
        contactList.setFastScrollEnabled(true);
        if (contactManager.itemsByServerId != null) {
            // filterMode is the selected count: every item when allSelected is set, else the
            // manager's pendingDownloadIds size. For example, 5 contacts with allSelected give 5. The
            // delete bar shows only when the count is above zero.
            int filterMode = 0;
            ArrayList items = new ArrayList();
            for (int counter = 0; counter < contactManager.itemsByServerId.size(); counter++) {
                items.add((Contact) contactManager.itemsByServerId.valueAt(counter));
            }
            // Only the unselect-all label is written here; when allSelected is off, the label is
            // left as it was.
            if (contactManager.allSelected) {
                selectAllText.setText(R.string.subheading_unselect_all);
                filterMode = items.size();
            }
            else {
                filterMode = contactManager.pendingDownloadIds.size();
            }
            if (filterMode > 0)
                deleteLayout.setVisibility(View.VISIBLE);
            else
                deleteLayout.setVisibility(View.GONE);
            // The new adapter replaces any earlier one, so the list shows the manager's current
            // items.
            contactAdapter = new ContactsAdapter(getActivity(), items, false, deleteLayout);
            contactAdapter.selectedCount = filterMode;
            contactList.setAdapter(contactAdapter);
            contactList.invalidate();
        }
    }

    /**
     * Does nothing when the list is empty or not built yet. Selecting adds the id of every
     * non-null contact, and unselecting clears all ids. In both cases selectedCount follows the
     * selected count, e.g. 12 ids give 12.
     */
    private void toggleSelectAll() {
        if (contactAdapter != null && contactAdapter.getCount() > 0) {
            // The flag lives on the manager, so populateList restores the same select-all state
            // after a rebuild.
            contactManager.allSelected = !contactManager.allSelected;
            if (contactManager.allSelected) {
                selectAllText.setText(R.string.subheading_unselect_all);
                deleteLayout.setVisibility(View.VISIBLE);
                for (int counter = 0; counter < contactAdapter.getCount(); counter++) {
                    Contact contact = contactAdapter.getContact(counter);
                    if (contact != null)
                        contactAdapter.selectedIds.add(contact.getServerId());
                }
                contactAdapter.selectedCount = contactAdapter.selectedIds.size();
            } else {
                selectAllText.setText(R.string.subheading_select_all);
                deleteLayout.setVisibility(View.GONE);
                contactAdapter.selectedIds.clear();
                contactAdapter.selectedCount = 0;
            }
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes NoopRunnable to runOnUiThread, so it runs on the UI thread whichever thread calls
     * this.
     */
    private void runDoneOnUi() {
        getBaseActivity().runOnUiThread(new NoopRunnable(this));
    }

    /**
     * The adapter's selection is handed to the manager before sendDeleteRequest, so the delete works
     * from what is checked on screen. With nothing selected, only a toast appears.
     */
    private void deleteSelected() {
        // Runs before the checks, so it happens even when nothing is selected or the list was
        // never built.
        contactManager.onSyncPrepared();
        if (contactAdapter != null && contactAdapter.getItems() != null) {
            if (contactAdapter.selectedIds.size() > 0) {
                getBaseActivity().showLoading();
                // The manager receives the adapter's own set, not a copy, so both refer to one
                // selection.
                contactManager.pendingDownloadIds = contactAdapter.selectedIds;
                contactManager.sendDeleteRequest();
            } else
                Toast.makeText(context, R.string.no_content_selected, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The index chosen from R.array.sortcontacts goes to SortOptionListener.
     */
    private void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Sort").setItems(R.array.sortcontacts, new SortOptionListener(this));
        builder.create().show();
    }

    /**
     * The index chosen from R.array.filtercloud goes to DownloadDialogClickListener.
     */
    private void showFilterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Filter").setItems(R.array.filtercloud, new DownloadDialogClickListener(this));
        builder.create().show();
    }

    /**
     * Acts only when something is selected. It sets shareMode, prepares the manager, gives it the
     * selection as changedIds and opens ShareActivity with typeofsync 2 and oncloud true. Without
     * a selection nothing happens, not even the toast that deleteSelected shows.
     */
    private void shareSelected(View view) {
        if (contactAdapter != null && contactAdapter.selectedIds.size() > 0) {
            contactManager.shareMode = true;
            contactManager.onSyncPrepared();
            if (contactAdapter != null && contactAdapter.getItems() != null)
                contactManager.changedIds = contactAdapter.selectedIds;
            Log.v("Tomas", "opening SHARE FRAGMENT");
            Intent i = new Intent(context, ShareActivity.class);
            i.putExtra("typeofsync", 2);
            i.putExtra("oncloud", true);
            startActivity(i);
        }
    }
    /**
     * The host must be a ContactsDownloadActivity or the cast throws.
     */
    public void showContactsConflictDialog() {
        Log.v("Milo", "opening DIALOG FRAGMENT");
        FragmentManager fm = getBaseActivity().getSupportFragmentManager();
        ((ContactsDownloadActivity)getBaseActivity()).getConflictDialogFragment().show(fm, "fragment_contactsconflict");
    }

    /**
     * Both runnables go through runOnUiThread in this order, so they run on the UI thread
     * whichever thread calls this.
     */
    public void onSyncDone() {
        Log.v("Milo", "Done Syncing");
        runDoneOnUi();
        getBaseActivity().runOnUiThread(new EmptyRunnable(this));
    }



    /**
     * Removes all seven event subscriptions made in onActivityCreated, using the same listener
     * instances.
     */
    public void unregisterListeners() {
        contactManager.unsubscribe("progressChangedDownload", progressListener);
        contactManager.unsubscribe("endDownload", endDownloadListener);
        contactManager.unsubscribe("openConflicts", conflictListener);
        contactManager.unsubscribe("startDownload", startDownloadListener);
        contactManager.unsubscribe("endCloudFetch", cloudFetchListener);
        contactManager.unsubscribe("statusUpdate", statusListener);
        contactManager.unsubscribe("endShare", shareListener);
    }

    /**
     * Subscribes to all seven manager events before anything is shown. If cloudFetching is set it
     * shows loading; otherwise it fills the list at once.
     */
    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);
        // deleteLayout is found before populateList can run, since populateList and the adapter
        // use it.
        deleteLayout = (LinearLayout) findView(R.id.layoutdelete);
        findView(R.id.buttondelete).setOnClickListener(this);
        findView(R.id.txt_download).setOnClickListener(this);
        findView(R.id.btn_share).setOnClickListener(this);
        findView(R.id.textviewsort).setOnClickListener(this);
        findView(R.id.textviewfilter).setOnClickListener(this);

        contactManager = ((VCardContactManager) VCardContactManager.getInstance(context));
        contactManager.subscribe("startDownload", startDownloadListener);
        contactManager.subscribe("progressChangedDownload", progressListener);
        contactManager.subscribe("openConflicts", conflictListener);
        contactManager.subscribe("endDownload", endDownloadListener);
        contactManager.subscribe("endCloudFetch", cloudFetchListener);
        contactManager.subscribe("statusUpdate", statusListener);
        contactManager.subscribe("endShare", shareListener);
        // Also set before populateList, which writes this label when allSelected is on.
        selectAllText = (TextView) findView(R.id.textviewselectall);
        selectAllText.setOnClickListener(this);
        if (contactManager.cloudFetching)
            getBaseActivity().showLoading();
        else
            populateList();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_contactdownload;
    }

    @Override
    public void onClick(View view) {
        // Six controls share this handler; any other id does nothing.
        switch (view.getId()) {
            case R.id.txt_download:
                onContactSyncPressed(view);
                break;
            case R.id.textviewselectall:
                toggleSelectAll();
                break;
            case R.id.buttondelete:
                deleteSelected();
                break;
            case R.id.btn_share:
                shareSelected(view);
                break;
            case R.id.textviewsort:
                showSortDialog();
                break;
            case R.id.textviewfilter:
                showFilterDialog();
                break;
        }
    }

    /**
     * Clears shareMode, the opposite of shareSelected. Nothing is sent when the adapter was never
     * built, for example while cloudFetching kept populateList from running.
     */
    public void onContactSyncPressed(View v) {
        contactManager.shareMode = false;
        contactManager.onSyncPrepared();
        if (contactAdapter != null && contactAdapter.getItems() != null) {
            contactManager.pendingDownloadIds = contactAdapter.selectedIds;
            // A false result from startDownload only redraws the list through
            // notifyDataSetChanged.
            if (!contactManager.startDownload()) {
                contactAdapter.notifyDataSetChanged();
            }
        }
    }
}
