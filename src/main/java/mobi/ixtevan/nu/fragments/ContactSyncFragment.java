/*
 * Lists the contacts held by VCardContactManager in a fast-scroll list and lets the user select,
 * sort and filter them, then share, store or sync the selection. setupViews binds the buttons,
 * fetches the manager and subscribes eight event listeners. It then either shows the spinner while
 * the device is scanned or fills the list at once. Selection is kept both in the adapter's
 * selectedIds and in the manager's selectedIds and allSelected, and each action copies the
 * adapter's set into the manager before calling it. The listener classes read and write
 * contactAdapter and syncManager directly.
 */
package mobi.ixtevan.nu.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.ixtevan.app.ContactsSyncActivity;
import mobi.ixtevan.app.DeviceSyncActivity;
import mobi.ixtevan.app.ShareActivity;
import mobi.ixtevan.nu.adapter.SelectableContactsAdapter;
import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.nu.model3.Contact;
import mobi.ixtevan.nu.util.IndexableListView;

public class ContactSyncFragment extends BaseFragment implements View.OnClickListener {

	SelectableContactsAdapter contactAdapter;
	VCardContactManager syncManager;
	private IndexableListView listView;
	private TextView selectAllText;

	/**
	 * Created once per fragment, so unregisterListeners can remove the same instances that
	 * setupViews subscribed.
	 */
	private EventListener endShareListener = new ShareEndListener(this);
	private EventListener deviceSyncListener = new DeviceEndSyncListener(this);
	private EventListener statusUpdateListener = new StatusUpdateListener(this);
	private EventListener progressListener = new ProgressChangedListener(this);
	private EventListener endSyncListener = new EndSyncListener(this);
	private EventListener endDeviceFetchListener = new EndDeviceFetchListener(this);
	private EventListener openConflictsListener = new OpenConflictsListener(this);
	private EventListener startSyncListener = new StartSyncListener(this);

	/**
	 * Builds a fresh adapter from the manager's itemsByLocalId on each call, so listeners that
	 * read contactAdapter afterwards get the new one. The select-all label switches to unselect
	 * only when the manager's flag is set.
	 */
	final void populateList()
	{
		if(syncManager.itemsByLocalId.size() == 0)
			findViewById(mobi.ixtevan.app.R.id.layout_empty).setVisibility(View.VISIBLE);
		else
			findViewById(mobi.ixtevan.app.R.id.layout_empty).setVisibility(View.GONE);
		
		// The list is looked up on every call, since this method runs from EndDeviceFetchTask as
		// well as from setupViews.
		listView = (IndexableListView) findViewById(mobi.ixtevan.app.R.id.list);
		listView.setFastScrollEnabled(true);

		if (syncManager.itemsByLocalId != null) {
			ArrayList<Contact> visibleContacts = new ArrayList<Contact>();
			for (int i = 0; i < syncManager.itemsByLocalId.size(); i++)
				visibleContacts.add((Contact) syncManager.itemsByLocalId.valueAt(i));

			if(syncManager.allSelected)
				selectAllText.setText(mobi.ixtevan.app.R.string.subheading_unselect_all);

			contactAdapter = new SelectableContactsAdapter(getActivity(), visibleContacts, true);

			listView.setAdapter(contactAdapter);
			listView.invalidate();
		}
	}
	
	/**
	 * Flips the manager's select-all flag. Selecting adds every source contact's local id;
	 * deselecting clears the set. Ignored until the adapter exists.
	 */
	private void toggleSelectAll() {
		if (contactAdapter == null) return;
		syncManager.allSelected = !syncManager.allSelected;
		
		if (syncManager.allSelected) {
			selectAllText.setText(mobi.ixtevan.app.R.string.subheading_unselect_all);
			// Ids come from the manager's itemsByLocalId, not from the adapter's current rows.
			for (int i = 0; i < syncManager.itemsByLocalId.size(); i++) {
				Contact contact = (Contact) syncManager.itemsByLocalId.valueAt(i);
				syncManager.selectedIds.add(contact.getLocalId());
			}
		} else {
			selectAllText.setText(mobi.ixtevan.app.R.string.subheading_select_all);
			syncManager.selectedIds.clear();
		}

		// Adapter and manager now share one set object, and notifyDataSetInvalidated makes every
		// row redraw.
		contactAdapter.selectedIds = syncManager.selectedIds;
		contactAdapter.notifyDataSetInvalidated();
	}
	
	/**
	 * The tapped row's index in the sortcontacts array goes to ContactSortListener.
	 */
	private void showSortDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Sort")
				.setItems(mobi.ixtevan.app.R.array.sortcontacts, new ContactSortListener(this));
		AlertDialog dialog = builder.create();

		dialog.show();

	}

	/**
	 * The tapped row's index in the filter array goes to ContactFilterListener.
	 */
	private void showFilterDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Filter")
				.setItems(mobi.ixtevan.app.R.array.filter, new ContactFilterListener(this));
		AlertDialog dialog = builder.create();

		dialog.show();

	}

	/**
	 * Hands the adapter's selection to the manager in share mode. When collectChangedSelectedIds
	 * returns true the share screen opens at once. Otherwise the user must confirm a sync first,
	 * and confirming starts an upload. Ignored until the adapter exists.
	 */
	private void onShareClicked(View v) {
		if (contactAdapter == null) return;
		// The manager takes over the adapter's set object, and shareMode makes the listeners treat
		// later sync events as part of a share.
		syncManager.selectedIds = contactAdapter.selectedIds;
		syncManager.shareMode = true;
		if (syncManager.collectChangedSelectedIds()) {
			Log.v("Nils", "opening SHARE FRAGMENT");

			Intent i = new Intent(context, ShareActivity.class);
			// These are the same extras EndSyncListener uses after a share-mode sync: typeofsync 2
			// and oncloud false.
			i.putExtra("typeofsync", 2);
			i.putExtra("oncloud", false);
			startActivity(i);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Sync Contacts");
			// The dialog cannot be cancelled by the back key, so the user must pick Sync or
			// Cancel; Sync starts an upload with shareMode still true.
			builder.setMessage(mobi.ixtevan.app.R.string.share_sync)
					.setCancelable(false)
					.setPositiveButton("Sync", new SyncConfirmListener(this))
					.setNegativeButton("Cancel", new CancelDialogListener(this));
			AlertDialog alert = builder.create();
			alert.show();
		}

	}

	/**
	 * Requires a ContactsSyncActivity host; any other host makes the cast throw
	 * ClassCastException.
	 */
	public void showConflictDialog() {
		Log.v("olaf", "opening DIALOG FRAGMENT");

		FragmentManager fm = getBaseActivity().getSupportFragmentManager();
		((ContactsSyncActivity) getBaseActivity()).getConflictDialogFragment()
				.show(fm, "fragment_contactsconflict");

	}

	/**
	 * Removes the eight subscriptions made in setupViews.
	 */
	public void unregisterListeners() {

		syncManager.unsubscribe("progressChanged", progressListener);
		syncManager.unsubscribe("endSync", endSyncListener);
		syncManager.unsubscribe("openConflicts", openConflictsListener);
		syncManager.unsubscribe("startSync", startSyncListener);
		syncManager.unsubscribe("endDeviceFetch", endDeviceFetchListener);
		syncManager.unsubscribe("statusUpdate", statusUpdateListener);
		syncManager.unsubscribe("endShare", endShareListener);
		syncManager.unsubscribe("deviceEndSync", deviceSyncListener);
	}

	/**
	 * Stores the selection by uploading it outside share mode. onSyncPrepared runs even when there
	 * is no adapter, but the upload starts only once the adapter has items; a false result from
	 * startUpload redraws the rows.
	 */
	public void onStoreClicked(View v) {
		syncManager.shareMode = false;
		syncManager.onSyncPrepared();
		if (contactAdapter != null && contactAdapter.getItems() != null) {
			syncManager.selectedIds = contactAdapter.selectedIds;
			if (!syncManager.startUpload())
				contactAdapter.notifyDataSetChanged();

		}
	}
	
	@Override
	public void setupViews(Bundle savedInstanceState) {
		findViewById(mobi.ixtevan.app.R.id.txt_share).setOnClickListener(this);
		findViewById(mobi.ixtevan.app.R.id.txt_store).setOnClickListener(this);
		findViewById(mobi.ixtevan.app.R.id.txt_sync).setOnClickListener(this);
		findViewById(mobi.ixtevan.app.R.id.textviewsort).setOnClickListener(this);
		findViewById(mobi.ixtevan.app.R.id.textviewfilter).setOnClickListener(this);
		
		// The manager must exist before the subscriptions and before populateList, which reads its
		// items.
		syncManager = (VCardContactManager) VCardContactManager
				.getInstance(context);

		syncManager.subscribe("startSync", startSyncListener);
		syncManager.subscribe("progressChanged", progressListener);
		syncManager.subscribe("openConflicts", openConflictsListener);
		syncManager.subscribe("endSync", endSyncListener);
		syncManager.subscribe("endDeviceFetch", endDeviceFetchListener);
		syncManager.subscribe("statusUpdate", statusUpdateListener);
		syncManager.subscribe("endShare", endShareListener);
		syncManager.subscribe("deviceEndSync", deviceSyncListener);

		// Bound before populateList, which may set its text.
		selectAllText = ((TextView) findViewById(mobi.ixtevan.app.R.id.textviewselectall));
		selectAllText.setOnClickListener(this);

		 // While the device is scanned, only the spinner shows; EndDeviceFetchTask later fills the list and hides
		 // it.
		 if(syncManager.deviceFetching)
		 		getBaseActivity().showLoading();
		 else
			 populateList();
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return mobi.ixtevan.app.R.layout.fragment_contactsync;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case mobi.ixtevan.app.R.id.txt_sync:
			onContactSyncPressed(v);
			break;
		case mobi.ixtevan.app.R.id.txt_share:
			onShareClicked(v);
			break;
		case mobi.ixtevan.app.R.id.txt_store:
			onStoreClicked(v);
			break;
		case mobi.ixtevan.app.R.id.textviewsort:
			showSortDialog();
			break;
		case mobi.ixtevan.app.R.id.textviewfilter:
			showFilterDialog();
			break;
		case mobi.ixtevan.app.R.id.textviewselectall:
			toggleSelectAll();
			break;
		}
	}

	/**
	 * Like onStoreClicked, it leaves share mode and prepares the sync, but instead of uploading it
	 * opens DeviceSyncActivity with typeofsync 2. The selection is passed through the manager
	 * returned by getInstance, not through intent extras.
	 */
	public void onContactSyncPressed(View v) {
		syncManager.shareMode = false;
		syncManager.onSyncPrepared();
		if (contactAdapter != null && contactAdapter.getItems() != null) {
			syncManager.selectedIds = contactAdapter.selectedIds;

			Intent i = new Intent(context, DeviceSyncActivity.class);
			i.putExtra("typeofsync", 2);
			startActivity(i);

		}
	}
}
