/*
 * Shows the device videos that the sync manager reports as not yet synced in a grid, with
 * select-all and sort. onViewReady fetches the shared VideoSyncManager and subscribes one listener
 * for the end of a device fetch. It then either shows a loader while the fetch runs or fills the
 * grid right away. The selection is edited on a copy held by the adapter and reaches the manager
 * only through persistSelection.
 */
package mobi.ixtevan.nu.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.adapter.GalleryAdapter2;
import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.model3.MediaFile;
import mobi.ixtevan.calendarsync.managers.VideoSyncManager;

public class VideoSmartSyncFragment extends BaseFragment implements
		View.OnClickListener {

	public GridView gridView;
	public GalleryAdapter2 adapter;
	private VideoSyncManager syncManager;
	private TextView selectAllView;
	/**
	 * Tracks whether every item is selected; populateGrid recomputes it and toggleSelectAll flips
	 * it.
	 */
	private boolean allSelected = false;

	/* Listeners for VideoSyncManager events */
	private EventListener deviceFetchListener = new DeviceFetchEndListener(this);

	final void populateGrid() {
		adapter.setItems(syncManager.getUnsyncedItems());
		// Copies lastSelectedIds, so edits made in the grid leave the manager's set unchanged
		// until persistSelection.
		adapter.selectedIds = new HashSet<>(syncManager.lastSelectedIds);
		if (adapter.items.size() == 0) {
			findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.layout_empty).setVisibility(View.GONE);
		}

		// Compares counts, not contents; for example, no items and no saved ids gives 0 == 0, so
		// the label reads unselect all.
		if (adapter.selectedIds.size() == adapter.items.size()) {
			allSelected = true;
			selectAllView.setText(R.string.subheading_unselect_all);
		} else {
			allSelected = false;
			selectAllView.setText(R.string.subheading_select_all);
		}
		gridView = (GridView) findViewById(R.id.PhoneImageGrid);
		gridView.setAdapter(adapter);
	}

	private void toggleSelectAll() {
		allSelected = !allSelected;
		if (allSelected) {
			selectAllView.setText(R.string.subheading_unselect_all);
			for (MediaFile file : (ArrayList<MediaFile>) adapter.items) {
				// Selects by local id, whereas the download screen selects by server id.
				adapter.selectedIds.add(file.getLocalId());
			}
		} else {
			selectAllView.setText(R.string.subheading_select_all);
			adapter.selectedIds.clear();
		}
		adapter.notifyDataSetChanged();
	}

	private void showSortDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getHostContext());
		builder.setTitle("Sort").setItems(R.array.sort,
				new SmartSyncSortListener3(this));
		builder.create().show();

	}

	/**
	 * Detaches deviceFetchListener from endDeviceFetch, the only event this fragment subscribes
	 * to.
	 */
	public void registerEventListeners() {
		syncManager.unsubscribe("endDeviceFetch", deviceFetchListener);

	}

	public void persistSelection() {
		// adapter is null before onViewReady, so a call made earlier does nothing.
		if (adapter != null) {
			syncManager.updateSelectedIds(adapter.selectedIds);
		}
	}

	/**
	 * Initialize view layout components, their event listeners and other
	 * global variables.
	 */
	@Override
	public void onViewReady(Bundle savedInstanceState) {
		adapter = new GalleryAdapter2(context);
		syncManager = (VideoSyncManager) VideoSyncManager
				.getInstance(context);
		syncManager.subscribe("endDeviceFetch", deviceFetchListener);
		selectAllView = (TextView) findViewById(R.id.textviewselectall);
		selectAllView.setOnClickListener(this);
		findViewById(R.id.textviewsort).setOnClickListener(this);
		// While deviceFetching is set, the grid stays empty; DeviceFetchEndListener refills it
		// when endDeviceFetch arrives with startTime 1.
		if (syncManager.deviceFetching) {
			getHostActivity().showLoader();
		} else
			populateGrid();
	}

	@Override
	public int getLayoutResId(Bundle savedInstanceState) {
		return R.layout.fragment_videosmartsync;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textviewselectall:
			toggleSelectAll();
			break;
		case R.id.textviewsort:
			showSortDialog();
			break;
		}
	}
}
