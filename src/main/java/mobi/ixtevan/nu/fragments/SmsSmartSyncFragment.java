/*
 * Lists the SMS messages the manager reports as unsynced and lets the user choose which to sync,
 * keyed by local id. setupViews subscribes to "endDeviceFetch" and either shows progress while a
 * device fetch runs or draws the list now; DeviceFetchRunnable redraws it after the fetch. The
 * selection returns to the manager only through saveSelection, and unregisterDeviceFetchListener
 * removes the single subscription.
 */
package mobi.ixtevan.nu.fragments;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashSet;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.adapter.EventListAdapter;
import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.calendarsync.managers.SmsSyncManager;
import mobi.ixtevan.nu.model3.SmsMessage;
import mobi.ixtevan.nu.model3.SyncItem;

public class SmsSmartSyncFragment extends BaseFragment implements
		android.view.View.OnClickListener {
	private SmsSyncManager syncManager;
	private ListView listView;
	private EventListAdapter adapter;
	private TextView selectAllView;
	private boolean allSelected = false;

	private EventListener deviceFetchListener = new DeviceFetchListener(this);

	final void refreshList() {
		// This first check looks at all local items; the check below then overrides it with the
		// unsynced count. For example, 50 local items with 0 unsynced first hide the empty view,
		// then show it.
		if (syncManager.itemsByLocalId.size() == 0) {
			findView(R.id.layout_empty).setVisibility(View.VISIBLE);
		} else {
			findView(R.id.layout_empty).setVisibility(View.GONE);
		}

		listView = (ListView) findView(R.id.list);
		if (syncManager.itemsByLocalId != null) {
			SparseArray items = syncManager.getUnsyncedItems();
			if (items.size() == 0) {
				findView(R.id.layout_empty).setVisibility(View.VISIBLE);
			} else {
				findView(R.id.layout_empty).setVisibility(View.GONE);
			}

			SmsMessage[] messages = new SmsMessage[items.size()];
			for (int i = 0; i < items.size(); i++) {
				messages[i] = (SmsMessage) items.valueAt(i);
			}
			adapter = new EventListAdapter(getActivity(), messages);
			// The selection is a copy of lastSelectedIds. Toggles in the list do not reach the
			// manager until saveSelection writes them back.
			adapter.selectedIds = new HashSet<>(
					syncManager.lastSelectedIds
					);
			// The label compares set size with item count: 3 saved ids for 3 messages reads
			// unselect all, and an empty list with no saved ids counts as all selected too.
			if (adapter.selectedIds.size()==adapter.items.length) {
				allSelected = true;
				selectAllView.setText(R.string.subheading_unselect_all);
			}
			else {
				allSelected = false;
				selectAllView.setText(R.string.subheading_select_all);
			}
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Unlike the download list, selection here is keyed by local ids, not server ids. Ignored
	 * until refreshList has built the adapter.
	 */
	private void toggleSelectAll() {
		if (adapter == null) return;
		allSelected = !allSelected;

		if (allSelected) {
			selectAllView.setText(R.string.subheading_unselect_all);
			SmsMessage[] items = adapter.items;
			for (SyncItem item : items) {
				adapter.selectedIds.add(item.getLocalId());
			}
		} else {
			selectAllView.setText(R.string.subheading_select_all);
			adapter.selectedIds.clear();
		}
		adapter.notifyDataSetChanged();
	}

	public void unregisterDeviceFetchListener() {
		syncManager.unsubscribe("endDeviceFetch", deviceFetchListener);
	}

	/**
	 * Writes the adapter's current set to the manager; before refreshList has built an adapter
	 * there is nothing to save and the call does nothing.
	 */
	public void saveSelection() {
		if (adapter != null)
			syncManager.updateSelectedIds(adapter.selectedIds);
	}

	@Override
	public void setupViews(Bundle savedInstanceState) {
		selectAllView = (TextView) findView(R.id.textviewselectall);
		selectAllView.setOnClickListener(this);
		syncManager = (SmsSyncManager) SmsSyncManager.getInstance(context);
		syncManager.subscribe("endDeviceFetch", deviceFetchListener);
		// Subscribing first means the end of a fetch still in progress reaches
		// deviceFetchListener, which redraws the list.
		if (syncManager.deviceFetching) {
			getBaseActivity().showProgress();
		}
		else {
			refreshList();
		}
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.fragment_smssmartsync;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textviewselectall:
			toggleSelectAll();
			break;
		default:
			break;
		}
	}
}
