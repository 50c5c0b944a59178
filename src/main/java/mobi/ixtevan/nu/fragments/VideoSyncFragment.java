/*
 * Shows the manager's local videos in a grid and lets the user select them, then sync, store or
 * share them, or sort and filter the grid. setupViews gets the VideoSyncManager, registers ten
 * listeners and wires the buttons. It then either shows a loader during a device fetch or fills
 * the grid at once. Selection is one object shared by reference: showItems and toggleSelectAll
 * give the manager's object to the adapter, and the three actions hand the adapter's object back.
 * The sharing flag set by those actions tells the start-sync task whether to show progress or
 * finish the activity.
 */
package mobi.ixtevan.nu.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import mobi.ixtevan.app.DeviceSyncActivity;
import mobi.ixtevan.app.R;
import mobi.ixtevan.app.ShareActivity;
import mobi.ixtevan.app.VideoSyncActivity;
import mobi.ixtevan.nu.adapter.GalleryAdapter2;
import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.calendarsync.managers.VideoSyncManager;
import mobi.ixtevan.nu.model3.MediaFile;

/**
 * Managing videos and displaying them in a grid
 */
public class VideoSyncFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read and refreshed directly by the dialog listeners and the runnable tasks of this package.
     */
    public GalleryAdapter2 adapter;

    /**
     * Only showItems assigns it, so it stays null until the first showItems.
     */
    public GridView gridView;

    /**
     * Manager returned by getInstance in setupViews; it holds the items, the selection and the
     * sharing flag that the listeners check.
     */
    VideoSyncManager syncManager;

    private TextView selectAllText;

    /**
     * Listeners
     */
    private EventListener shareEndListener = new VideoSyncEndShareListener(
            VideoSyncFragment.this);
    private EventListener progressListener = new VideoSyncProgressListener(
            VideoSyncFragment.this);
    private EventListener showLoaderListener = new VideoSyncShowLoaderListener(
            VideoSyncFragment.this);
    private EventListener deviceFetchListener = new VideoSyncEndDeviceFetchListener(
            VideoSyncFragment.this);
    private EventListener statusListener = new VideoSyncStatusUpdateListener(
            VideoSyncFragment.this);
    private EventListener hideLoaderListener = new VideoSyncHideLoaderListener(
            VideoSyncFragment.this);
    private EventListener endSyncListener = new VideoSyncEndSyncListener(
            VideoSyncFragment.this);
    private EventListener startSyncListener = new VideoSyncStartSyncListener(
            VideoSyncFragment.this);
    private EventListener deviceEndSyncListener = new VideoSyncDeviceEndSyncListener(
            VideoSyncFragment.this);
    private EventListener conflictsListener = new VideoSyncOpenConflictsListener(
            VideoSyncFragment.this);



    /**
     * Fills the grid from the manager. Unlike the calendar screen, the adapter gets the manager's
     * selectedIds object itself, not a copy, so taps in the grid change the manager's selection
     * directly. The header is only switched to unselect all here; when allSelected is false its
     * text is left as it was.
     */
    final void showItems() {
        if (syncManager.itemsByLocalId.size() == 0) {
            findView(R.id.layout_empty)
                    .setVisibility(View.VISIBLE);
        } else {
            findView(R.id.layout_empty)
                    .setVisibility(View.GONE);
        }
        adapter.setItems(syncManager.itemsByLocalId);
        adapter.selectedIds = syncManager.selectedIds;
        if (syncManager.allSelected) {
            selectAllText.setText(
                    mobi.ixtevan.app.R.string.subheading_unselect_all);
        }
        // The grid is looked up and bound on each call, so it has no adapter before the first
        // showItems.
        gridView = (GridView) findView(R.id.PhoneImageGrid);
        gridView.setAdapter(adapter);
    }

    /**
     * Store selected items
     */
    private void storeSelected() {
        // Clearing sharing makes progress events ignored, and makes the startUpload status task
        // finish the activity.
        syncManager.sharing = false;
        syncManager.selectedIds = adapter.selectedIds;
        // When startUpload returns false, the grid is only redrawn.
        if (!syncManager.startUpload()) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sync selected items
     */
    private void syncSelected() {
        // Cleared as in storeSelected, so a later start-sync task finishes the activity instead of
        // showing share progress.
        syncManager.sharing = false;
        syncManager.selectedIds = adapter.selectedIds;
        // An empty selection only shows a toast and hides the loader; no activity starts.
        if (syncManager.selectedIds.size() == 0) {
            Toast.makeText(getBaseActivity(),
                            R.string.no_content_selected,
                            Toast.LENGTH_SHORT).show();
            if (getBaseActivity() != null) {
                getBaseActivity().hideLoader();
            }
        } else {
            // The intent carries only the sync type; the ids stay in syncManager.selectedIds, set
            // just above.
            Intent intent = new Intent(context,
                    DeviceSyncActivity.class);
            intent.putExtra("typeofsync", 5);
            startActivityForResult(intent,
                    2287);
        }
    }

    /**
     * Select or deselect all items
     */
    private void toggleSelectAll() {
        // The flag lives in the manager, so the next showItems reads it to pick the header text.
        syncManager.allSelected = !syncManager.allSelected;
        if (syncManager.allSelected) {
            // adapter.items is cast unchecked to ArrayList<MediaFile>, and every item's id is
            // added to what the manager already holds: e.g. 4 items add 4 ids.
            for (MediaFile i : (ArrayList<MediaFile>) adapter.items) {
                syncManager.selectedIds.add(i.getId());
            }
        } else {
            syncManager.selectedIds.clear();
        }
        if (syncManager.allSelected) {
            selectAllText.setText(
                    mobi.ixtevan.app.R.string.subheading_unselect_all);
        } else {
            selectAllText.setText(
                    mobi.ixtevan.app.R.string.subheading_select_all);
        }
        // Reassigning puts the adapter on the manager's selection object, so the redraw below
        // shows the changes.
        adapter.selectedIds = syncManager.selectedIds;
        adapter.notifyDataSetChanged();
    }

    /**
     * Share selected items
     */
    private void shareSelected() {
        // Setting sharing true makes StatusUpdateTask2 show upload progress rather than finish the
        // activity.
        syncManager.sharing = true;
        syncManager.selectedIds = adapter.selectedIds;
        // An already synced selection opens ShareActivity at once. Otherwise the dialog asks to
        // sync first, and VideoSyncEndSyncListener opens the share screen on endSync.
        if (syncManager.collectChangedSelectedIds()) {
            Log.v("Alex",
                    "opening SHARE FRAGMENT");
            Intent shareIntent = new Intent(context,
                    ShareActivity.class);
            shareIntent.putExtra("typeofsync", 5);
            shareIntent.putExtra("oncloud", false);
            startActivity(shareIntent);
        } else {
            // setCancelable(false) lets the dialog close only through its two buttons.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Sync Videos");
            builder.setMessage(mobi.ixtevan.app.R.string.share_sync)
                    .setCancelable(false)
                    .setPositiveButton(
                            R.string.sync_button_label,
                            new SyncConfirmClickListener(VideoSyncFragment.this))
                    .setNegativeButton("Cancel",
                            new CancelClickListener(VideoSyncFragment.this));
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Show a dialog for sorting the list
     */
    private void showSortDialog() {
        // A list dialog built with setItems closes itself on a tap, so SortClickListener only
        // sorts and redraws.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Sort")
                .setItems(mobi.ixtevan.app.R.array.sort,
                        new SortClickListener(VideoSyncFragment.this));
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Show a dialog for filtering the list
     */
    private void showFilterDialog() {
        // Same pattern as the sort dialog; FilterClickListener also updates the empty-state
        // layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Filter")
                .setItems(mobi.ixtevan.app.R.array.filter,
                        new FilterClickListener(VideoSyncFragment.this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Removes each listener that setupViews added, using the same instance.
     */
    public void unregisterListeners() {
        syncManager.removeListener("progressChanged",
                progressListener);
        syncManager.removeListener("endSync",
                endSyncListener);
        syncManager.removeListener("openConflicts",
                conflictsListener);
        syncManager.removeListener("startSync",
                startSyncListener);
        syncManager.removeListener("showLoader",
                showLoaderListener);
        syncManager.removeListener("hideLoader",
                hideLoaderListener);
        syncManager.removeListener("endDeviceFetch",
                deviceFetchListener);
        syncManager.removeListener("statusUpdate",
                statusListener);
        syncManager.removeListener("endShare", shareEndListener);
        syncManager.removeListener("deviceEndSync",
                deviceEndSyncListener);
    }

    /**
     * Shows the dialog for resolving video conflicts
     */
    public void showConflicts() {
        // The host must be a VideoSyncActivity, since getConflictsDialogFragment is reached
        // through that cast; any other host makes the cast throw ClassCastException.
        FragmentManager fragmentManager = getBaseActivity()
                .getSupportFragmentManager();
        ((VideoSyncActivity) getBaseActivity())
                .getConflictsDialogFragment().show(fragmentManager,
                        "fragment_videosconflict");
    }

    /**
     * The manager is fetched before any listener is added and before showItems, which reads its
     * items and selection. All ten listeners are registered before the deviceFetching check, so
     * the endDeviceFetch listener is in place before the loader goes up.
     */
    @Override
    public void setupViews(Bundle arg0) {
        adapter = new GalleryAdapter2(context);
        syncManager = (VideoSyncManager) VideoSyncManager
                .getInstance(context);
        syncManager.addListener("startSync", startSyncListener);
        syncManager.addListener("progressChanged",
                progressListener);
        syncManager.addListener("openConflicts",
                conflictsListener);
        syncManager.addListener("endSync", endSyncListener);
        syncManager.addListener("showLoader",
                showLoaderListener);
        syncManager.addListener("hideLoader",
                hideLoaderListener);
        syncManager.addListener("endDeviceFetch",
                deviceFetchListener);
        syncManager.addListener("statusUpdate", statusListener);
        syncManager.addListener("endShare", shareEndListener);
        syncManager.addListener("deviceEndSync",
                deviceEndSyncListener);

        selectAllText = (TextView) findView(R.id.textviewselectall);
        selectAllText.setOnClickListener(this);
        // The three action buttons and the sort and filter labels all route to onClick.
        findView(R.id.txt_sync).setOnClickListener(this);
        findView(R.id.txt_store).setOnClickListener(this);
        findView(R.id.txt_share).setOnClickListener(this);
        findView(R.id.textviewsort).setOnClickListener(this);
        findView(R.id.textviewfilter).setOnClickListener(this);

        // During a device fetch only the loader shows; DeviceFetchDoneTask, when run, fills the
        // grid and hides the loader.
        if (syncManager.deviceFetching) {
            getBaseActivity().showLoader();
        } else {
            showItems();
        }
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_videosync;
    }

    /**
     * Each of the six views wired in setupViews maps to one action; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textviewselectall:
                toggleSelectAll();
                break;
            case R.id.txt_sync:
                syncSelected();
                break;
            case R.id.txt_store:
                storeSelected();
                break;
            case R.id.textviewsort:
                showSortDialog();
                break;
            case R.id.textviewfilter:
                showFilterDialog();
                break;
            case R.id.txt_share:
                shareSelected();
                break;
        }
    }

}
