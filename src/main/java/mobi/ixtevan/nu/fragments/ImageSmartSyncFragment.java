/*
 * Lists syncManager.getUnsyncedItems() in a grid with select-all and sort, selecting by local id.
 * The selection is a private copy of lastSelectedIds and reaches the manager only when
 * persistSelection calls updateSelectedIds. It subscribes one listener to "endDeviceFetch"; while
 * deviceFetching is set only the loader shows, and the grid is built once SmartSyncFetchListener
 * posts SmartSyncRefreshRunnable.
 */
package mobi.ixtevan.nu.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.HashSet;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.adapter.GalleryAdapter;
import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.nu.model3.MediaFile;

public class ImageSmartSyncFragment extends BaseFragment implements
        View.OnClickListener {

	private EventListener fetchListener = new SmartSyncFetchListener(this);

	/**
	 * Held here, not in the manager; refreshList recomputes it from set sizes and toggleSelectAll
	 * flips it.
	 */
	private boolean allSelected = false;
	private TextView selectAllText;
	public GalleryAdapter adapter;
	public GridView gridView;
	private ImageSyncManager syncManager;

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.fragment_imagesmartsync;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textviewselectall: {
			toggleSelectAll();
			break;
		}
		case R.id.textviewsort: {
			showSortDialog();
			break;
		}
		}

	}

	void refreshList() {
		adapter.setItems(syncManager.getUnsyncedItems());
		// Copied, so taps in the grid leave lastSelectedIds unchanged until persistSelection
		// runs.
		adapter.selectedIds = new HashSet<Integer>(syncManager.lastSelectedIds);
		if (adapter.uploadedItems.size() == 0) {
			findView(R.id.layout_empty).setVisibility(View.VISIBLE);
		} else {
			findView(R.id.layout_empty).setVisibility(View.GONE);
		}
		// Equal sizes count as all selected, including zero of zero when there are no items. The
		// label follows the state either way.
		if (adapter.selectedIds.size() == adapter.uploadedItems.size()) {
			allSelected = true;
			selectAllText.setText(R.string.subheading_unselect_all);
		}else{
			allSelected = false;
			selectAllText.setText(R.string.subheading_select_all);
		}
		gridView = (GridView) findView(R.id.PhoneImageGrid);
		gridView.setAdapter(adapter);
	}

	/**
	 * Example: refreshList saw 2 of 5 selected, so allSelected is false and the first tap adds all
	 * 5 local ids; the next tap clears the set.
	 */
	private void toggleSelectAll() {
		allSelected = !allSelected;
		if (allSelected) {
			selectAllText.setText(R.string.subheading_unselect_all);
			for (MediaFile mediaFile : adapter.uploadedItems) {
				adapter.selectedIds.add(mediaFile.getLocalId());
			}
		} else {
			selectAllText.setText(R.string.subheading_select_all);
			adapter.selectedIds.clear();
		}
		adapter.notifyDataSetChanged();
	}

	private void showSortDialog() {
		/* add option for sort list */
		AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
		builder1.setTitle("Sort").setItems(R.array.sort,
				new SmartSyncSortListener2(this));
		AlertDialog alert1 = builder1.create();
		alert1.show();
	}

	/**
	 * Removes the fragment's only subscription, the same instance under the same name.
	 */
	public void unregisterListeners() {
		syncManager.unsubscribe("endDeviceFetch", fetchListener);

	}

	/**
	 * adapter is null before onActivityCreated, so the check makes an early call a no-op.
	 */
	public void persistSelection() {
		if (adapter != null) {
			syncManager.updateSelectedIds(adapter.selectedIds);
		}
	}

	@Override
	public void onActivityCreated(Bundle saveState) {
		super.onActivityCreated(saveState);
		// Created once here; refreshList refills this same adapter rather than replacing it.
		adapter = new GalleryAdapter(context);
		syncManager = (ImageSyncManager) ImageSyncManager
				.getInstance(getBaseActivity().getApplicationContext());

		// Subscribed before the deviceFetching check, so a fetch ending after it still triggers
		// the refresh.
		syncManager.subscribe("endDeviceFetch", fetchListener);
		selectAllText = (TextView) findView(R.id.textviewselectall);
		selectAllText.setOnClickListener(this);
		findView(R.id.textviewsort).setOnClickListener(this);

		if (syncManager.deviceFetching) {
			getBaseActivity().showLoader();
		} else {
			refreshList();
		}

	}
}
