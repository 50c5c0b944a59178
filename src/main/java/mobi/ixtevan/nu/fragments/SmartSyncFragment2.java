/*
 * Lists only the contacts that VCardContactManager reports as unsynced, pre-selects the ids from
 * lastSelectedIds, and lets the user sort them and toggle select-all. Unlike ContactSyncFragment,
 * the adapter owns a copy of the selection and the select-all flag is a field of this fragment.
 * Changes reach the manager only when saveSelection is called. setupViews subscribes one listener
 * to endDeviceFetch and removeListeners takes it off again; while the device is being scanned,
 * that listener fills the list later.
 */
package mobi.ixtevan.nu.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;

import mobi.ixtevan.nu.adapter.SelectableContactsAdapter;
import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.nu.model3.Contact;
import mobi.ixtevan.nu.model3.SyncItem;
import mobi.ixtevan.nu.util.IndexableListView;

public class SmartSyncFragment2 extends BaseFragment implements View.OnClickListener {

    SelectableContactsAdapter contactAdapter;
    private IndexableListView listView;
    private VCardContactManager syncManager;
    private TextView selectAllText;
    /**
     * Local to this fragment; populateList recomputes it from the saved selection each time.
     */
    private boolean allSelected = false;
    
    private EventListener endDeviceFetchListener = new SmartSyncListener(this);
    
  	/**
  	 * Rebuilds the adapter from the manager's unsynced items. While itemsByLocalId is null nothing
  	 * happens, so the list keeps its previous adapter.
  	 */
  	final void populateList()
	{
		listView = (IndexableListView) findViewById(mobi.ixtevan.app.R.id.list);
		listView.setFastScrollEnabled(true);

		if (syncManager.itemsByLocalId != null) {
			ArrayList<Contact> visibleContacts = new ArrayList<Contact>();
			// The empty placeholder follows the unsynced count, not the full item count.
			SparseArray<Contact> unsyncedContacts = syncManager.getUnsyncedItems();
			
			if(unsyncedContacts.size() == 0)
				findViewById(mobi.ixtevan.app.R.id.layout_empty).setVisibility(View.VISIBLE);
			else
				findViewById(mobi.ixtevan.app.R.id.layout_empty).setVisibility(View.GONE);
			
			for (int i = 0; i < unsyncedContacts.size(); i++)
				 visibleContacts.add(unsyncedContacts.valueAt(i));
			contactAdapter = new SelectableContactsAdapter(getActivity(), visibleContacts, true);
			// A copy, so toggling rows does not change lastSelectedIds until saveSelection writes
			// the set back.
			contactAdapter.selectedIds = new HashSet<>(syncManager.lastSelectedIds);
			// Only counts are compared: with 3 listed items and 3 saved ids the label switches to
			// unselect all, while with 2 saved ids the flag stays off.
			if(contactAdapter.selectedIds.size() == contactAdapter.items.size()){
				allSelected = true;
				selectAllText.setText(mobi.ixtevan.app.R.string.subheading_unselect_all);
			}else
				allSelected = false;
				
			listView.setAdapter(contactAdapter);
			listView.invalidate();
		}
	}
	
	/**
	 * Selecting adds every listed item's local id to the set; deselecting empties it. Ignored
	 * until populateList has built the adapter.
	 */
	private void toggleSelectAll() {
		if (contactAdapter == null) return;
		allSelected = !allSelected;
		
		if (allSelected) {
			selectAllText.setText(mobi.ixtevan.app.R.string.subheading_unselect_all);
			// Ids go into the adapter's own set; the manager sees them only after saveSelection.
			for (SyncItem item : contactAdapter.items)	
				contactAdapter.selectedIds.add(item.getLocalId());
			
		} else {
			selectAllText.setText(mobi.ixtevan.app.R.string.subheading_select_all);
			contactAdapter.selectedIds.clear();
		}

		contactAdapter.notifyDataSetChanged();
	}
	
	private void showSortDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Sort")
				.setItems(mobi.ixtevan.app.R.array.sortcontacts, new SmartSyncSortListener(this));
		AlertDialog dialog = builder.create();

		dialog.show();

	}
	
	/**
	 * Removes the single subscription made in setupViews, using the same listener instance.
	 */
	public void removeListeners() {
		syncManager.unsubscribe("endDeviceFetch", endDeviceFetchListener);
	}
	
	/**
	 * Does nothing before populateList has built an adapter, so nothing is saved while the device
	 * is still being scanned.
	 */
	public void saveSelection() {
		if(contactAdapter != null)
			syncManager.updateSelectedIds(contactAdapter.selectedIds);
	}
	
	@Override
	public void setupViews(Bundle savedInstanceState) {
		findViewById(mobi.ixtevan.app.R.id.textviewsort).setOnClickListener(this);

		// The manager must exist before the subscription and before populateList.
		syncManager = (VCardContactManager) VCardContactManager.getInstance(context);
		syncManager.subscribe("endDeviceFetch", endDeviceFetchListener);

		selectAllText = ((TextView) findViewById(mobi.ixtevan.app.R.id.textviewselectall));
		selectAllText.setOnClickListener(this);

		// While the device is scanned, only the spinner shows; the endDeviceFetch listener later fills the list
		// and hides it.
		if(syncManager.deviceFetching)
	 		getBaseActivity().showLoading();
		else
			populateList();
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return mobi.ixtevan.app.R.layout.fragment_contactsmartsync;
	}

	@Override
	public void onClick(View v) {
		// Only the sort and select-all views are given this listener; other ids are ignored.
		switch (v.getId()) {

		case mobi.ixtevan.app.R.id.textviewsort:
			showSortDialog();
			break;

		case mobi.ixtevan.app.R.id.textviewselectall:
			toggleSelectAll();
			break;
		}
	}

}
