/*
 * Shows the videos the sync manager holds under server ids in a grid, where the user can select
 * them to download, delete or share them, and can sort or filter the list. onViewReady must run
 * first. It fetches the shared VideoSyncManager instance and subscribes nine event listeners. It
 * then either shows a loader while a cloud fetch is running or fills the grid at once, and the
 * endCloudFetch listener refills it later. After a select-all, download, delete or share, the
 * adapter's selectedIds and the manager's pendingDownloadIds point to one HashSet, so a change
 * made through either is seen by both.
 */
package mobi.ixtevan.nu.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;

import mobi.ixtevan.app.R;
import mobi.ixtevan.app.ShareActivity;
import mobi.ixtevan.app.VideoDownloadActivity;
import mobi.ixtevan.nu.adapter.GalleryAdapter2;
import mobi.ixtevan.nu.adapter.GalleryAdapter4;
import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.nu.model3.MediaFile;
import mobi.ixtevan.calendarsync.managers.VideoSyncManager;

@SuppressLint("UseSparseArrays")
public class VideoDownloadFragment extends BaseFragment implements
		View.OnClickListener {

	public GridView gridView;
	/**
	 * populateGrid replaces this with a new GalleryAdapter4 each time, and the previous adapter's
	 * selection set goes with it.
	 */
	public GalleryAdapter2 adapter;
	/**
	 * Assigned in onViewReady; every other method dereferences it, so none of them may run before
	 * that.
	 */
	VideoSyncManager syncManager;
	private TextView selectAllView;
	/**
	 * The delete action bar, shown while select-all is on and hidden when it is cleared or when
	 * sharing ends.
	 */
	LinearLayout deleteLayout;

	/* Listeners for VideoSyncManager events */
	private EventListener progressListener = new VideoDownloadProgressListener(this);

	private EventListener showLoaderListener = new VideoDownloadShowLoaderListener(this);
	private EventListener cloudFetchListener = new VideoDownloadEndCloudFetchListener(this);
	private EventListener statusListener = new VideoDownloadStatusUpdateListener(this);
	private EventListener hideLoaderListener = new VideoDownloadHideLoaderListener(this);
	private EventListener shareEndListener = new VideoDownloadEndShareListener(this);
	private EventListener downloadEndListener = new VideoDownloadEndDownloadListener(this);

	private EventListener downloadStartListener = new VideoDownloadStartDownloadListener(
			this);
	private EventListener conflictsListener = new VideoDownloadOpenConflictsListener(this);

	public void onDownloadEnded() {
	}

	/**
	 * Rebuilds the grid from itemsByServerId with an empty selection. If the manager's selectAll
	 * flag is set, every item's server id is selected instead and the delete bar is shown. The
	 * empty layout depends on the size of the manager's map, not on the adapter.
	 */
	final void populateGrid() {
		if (syncManager.itemsByServerId.size() == 0) {
			findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.layout_empty).setVisibility(View.GONE);
		}
		adapter = new GalleryAdapter4(context, deleteLayout);
		adapter.setItems(syncManager.itemsByServerId);
		// A fresh set that is not yet shared with pendingDownloadIds; the two become one instance
		// only through a later select-all, download, delete or share.
		adapter.selectedIds = new HashSet<Integer>();
		if (syncManager.selectAll) {
			selectAllView.setText(R.string.subheading_unselect_all);
			for (int i = 0; i < adapter.items.size(); i++) {
				adapter.selectedIds.add(((MediaFile) adapter.items.get(i))
						.getServerId());
			}
			deleteLayout.setVisibility(View.VISIBLE);
		}

		gridView = (GridView) findViewById(R.id.PhoneImageGrid);
		gridView.setAdapter(adapter);
	}

	private void saveSelection() {
		syncManager.sharing = false;
		// Hands over the adapter's own set, so the manager and adapter share one instance. If
		// startDownload returns false, the grid is redrawn.
		syncManager.pendingDownloadIds = adapter.selectedIds;
		if (!syncManager.startDownload()) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Flips the manager's selectAll flag and fills or empties pendingDownloadIds with every item's
	 * server id. It updates the label and the delete bar, then makes the adapter use that same
	 * set. Ids go into a set, so items that were already selected are not added twice.
	 */
	private void toggleSelectAll() {
		syncManager.selectAll = !syncManager.selectAll;
		if (syncManager.selectAll) {
			for (MediaFile file : (ArrayList<MediaFile>) adapter.items) {
				syncManager.pendingDownloadIds.add(file.getServerId());
			}

		} else {
			// Clearing empties the set in place, so anything holding the same instance, such as
			// the adapter after an earlier hand-over, loses its selection too.
			syncManager.pendingDownloadIds.clear();
		}
		if (syncManager.selectAll) {
			selectAllView.setText(R.string.subheading_unselect_all);
			deleteLayout.setVisibility(View.VISIBLE);
		} else {
			selectAllView.setText(R.string.subheading_select_all);
			deleteLayout.setVisibility(View.GONE);
		}

		adapter.selectedIds = syncManager.pendingDownloadIds;
		adapter.notifyDataSetChanged();

	}

	private void startDelete() {
		// Nothing happens on an empty selection except the toast. The loader is shown before
		// sendDeleteRequest starts.
		if (adapter.selectedIds.size() > 0) {
			syncManager.pendingDownloadIds = adapter.selectedIds;
			getHostActivity().showLoader();
			syncManager.sendDeleteRequest();
		} else {
			Toast.makeText(context, R.string.no_content_selected, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * With nothing selected this returns without any message, unlike startDelete, which shows a
	 * toast.
	 */
	private void shareSelected() {
		if (adapter.selectedIds.size() > 0) {
			Log.v("Dana", "opening SHARE FRAGMENT");
			syncManager.sharing = true;
			syncManager.pendingDownloadIds = adapter.selectedIds;
			// changedIds is a separate copy. Later changes to pendingDownloadIds do not alter what is
			// being shared.
			syncManager.changedIds = new HashSet<Integer>();
			for (int i : (HashSet<Integer>) syncManager.pendingDownloadIds)
				syncManager.changedIds.add(i);
			Intent shareIntent = new Intent(context, ShareActivity.class);
			shareIntent.putExtra("typeofsync", 5);
			shareIntent.putExtra("oncloud", true);
			startActivity(shareIntent);
		}
	}

	/**
	 * The position of each entry in R.array.sort is passed to SortDialogListener2 as the sort key.
	 */
	private void showSortDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getHostContext());
		builder.setTitle("Sort")
				.setItems(R.array.sort, new SortDialogListener2(this));
		builder.create().show();
	}

	/**
	 * The position of each entry in R.array.filtercloud is passed to FilterDialogListener2 as the
	 * filter value.
	 */
	private void showFilterDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getHostContext());
		builder.setTitle("Filter").setItems(R.array.filtercloud,
				new FilterDialogListener2(this));
		builder.create().show();

	}

	/**
	 * Detaches all nine listeners from the manager, using the same event names that onViewReady
	 * subscribes them under.
	 */
	public void registerEventListeners() {
		syncManager.unsubscribe("progressChangedDownload", progressListener);
		syncManager.unsubscribe("endDownload", downloadEndListener);
		syncManager.unsubscribe("openConflicts", conflictsListener);
		syncManager.unsubscribe("startDownload", downloadStartListener);
		syncManager.unsubscribe("showLoader", showLoaderListener);
		syncManager.unsubscribe("hideLoader", hideLoaderListener);
		syncManager.unsubscribe("endCloudFetch", cloudFetchListener);
		syncManager.unsubscribe("statusUpdate", statusListener);
		syncManager.unsubscribe("endShare", shareEndListener);
	}

	/**
	 * show Video conflict Screen Dialog
	 */
	public void showConflicts() {
		// The host activity is cast to VideoDownloadActivity, so any other host throws a
		// ClassCastException.
		android.support.v4.app.FragmentManager fragmentManager = getHostActivity()
				.getSupportFragmentManager();
		((VideoDownloadActivity) getHostActivity()).getConflictsDialogFragment().show(
				fragmentManager, "fragment_videosconflict");
	}

	/**
	 * Initialize view layout components, their event listeners and other
	 * global variables.
	 */
	@Override
	public void onViewReady(Bundle savedInstanceState) {
		deleteLayout = (LinearLayout) findViewById(R.id.layoutdelete);
		findViewById(R.id.buttondelete).setOnClickListener(this);
		// A plain GalleryAdapter2 is created first so that adapter is never null; populateGrid
		// later swaps in a GalleryAdapter4.
		adapter = new GalleryAdapter2(context);
		syncManager = (VideoSyncManager) VideoSyncManager
				.getInstance(context);
		syncManager.subscribe("startDownload", downloadStartListener);
		syncManager.subscribe("progressChangedDownload", progressListener);
		syncManager.subscribe("openConflicts", conflictsListener);
		syncManager.subscribe("endDownload", downloadEndListener);
		syncManager.subscribe("showLoader", showLoaderListener);
		syncManager.subscribe("hideLoader", hideLoaderListener);
		syncManager.subscribe("endCloudFetch", cloudFetchListener);
		syncManager.subscribe("statusUpdate", statusListener);
		syncManager.subscribe("endShare", shareEndListener);
		selectAllView = (TextView) findViewById(R.id.textviewselectall);
		selectAllView.setOnClickListener(this);
		findViewById(R.id.txt_download).setOnClickListener(this);
		findViewById(R.id.textviewsort).setOnClickListener(this);
		findViewById(R.id.textviewfilter).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);
		// While a cloud fetch runs, the grid stays unfilled and the loader is shown;
		// CloudFetchEndRunnable2 fills the grid and hides the loader after endCloudFetch.
		if (syncManager.cloudFetching) {
			getHostActivity().showLoader();
		} else
			populateGrid();
	}

	@Override
	public int getLayoutResId(Bundle savedInstanceState) {
		return R.layout.fragment_videodownload;
	}

	@Override
	public void onClick(View v) {
		// Each clickable view id maps to one action, and any other id is ignored.
		switch (v.getId()) {
		case R.id.textviewselectall:
			toggleSelectAll();
			break;
		case R.id.txt_download:
			saveSelection();
			break;
		case R.id.buttondelete:
			startDelete();
			break;
		case R.id.btn_share:
			shareSelected();
			break;
		case R.id.textviewsort:
			showSortDialog();
			break;
		case R.id.textviewfilter:
			showFilterDialog();
			break;
		}
	}
}
