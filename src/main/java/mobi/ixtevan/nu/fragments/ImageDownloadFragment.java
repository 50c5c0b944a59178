/*
 * Shows the items of syncManager.itemsByServerId in a grid and lets the user select, download,
 * delete, share, sort and filter them. onActivityCreated wires six click targets and subscribes
 * nine listener objects to named manager events, and unregisterListeners removes the same
 * instances under the same names. After refreshList the adapter and the manager share one
 * selection set, pendingDownloadIds, so grid taps and manager actions see the same ids. While a
 * cloud fetch runs only the loader shows, and the grid is built later through the cloud-fetch
 * listener.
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

import mobi.ixtevan.app.ImageDownloadActivity;
import mobi.ixtevan.app.R;
import mobi.ixtevan.app.ShareActivity;
import mobi.ixtevan.nu.adapter.GalleryAdapter3;
import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.nu.model3.MediaFile;

@SuppressLint("UseSparseArrays")
public class ImageDownloadFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each listener is kept in a field so unregisterListeners can pass the exact instance that b
     * subscribed.
     */
    private EventListener cloudFetchListener = new ImageDownloadEndCloudFetchListener(this);
    private EventListener progressListener = new ImageDownloadProgressListener(this);
    private EventListener statusListener = new ImageDownloadStatusUpdateListener(this);
    private EventListener loaderShowListener = new ImageDownloadShowLoaderListener(this);
    private EventListener loaderHideListener = new ImageDownloadHideLoaderListener(this);
    private EventListener downloadEndListener = new ImageDownloadEndDownloadListener(this);
    private EventListener shareEndListener = new ImageDownloadEndShareListener(this);
    private EventListener startDownloadListener = new ImageDownloadStartDownloadListener(this);
    private EventListener conflictListener = new ImageDownloadOpenConflictsListener(this);

    public GridView gridView;
    /**
     * Replaced by every refreshList call, so the dialog listeners read it through the fragment
     * when tapped instead of holding their own reference.
     */
    public GalleryAdapter3 adapter;
    /**
     * Null until onActivityCreated; refreshList and each click handler assume it is set.
     */
    ImageSyncManager syncManager;
    private TextView selectAllText;
    /**
     * Passed to each GalleryAdapter3 built here; refreshList and toggleSelectAll show or hide it
     * by selection state.
     */
    LinearLayout deleteLayout;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_imagedownload;
    }

    /**
     * Dispatches by view id; the six ids here are the ones registered in onActivityCreated, and
     * any other id falls through and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_download: {
                applyDownloadSelection();
                break;
            }
            case R.id.textviewselectall: {
                toggleSelectAll();
                break;
            }
            case R.id.buttondelete: {
                deleteSelected();
                break;
            }
            case R.id.btn_share: {
                shareSelected();
                break;
            }
            case R.id.textviewsort: {
                showSortDialog();
                break;
            }
            case R.id.textviewfilter: {
                showFilterDialog();
                break;
            }
        }
    }

    /**
     * Rebuilds the grid from syncManager.itemsByServerId, copying the values in index order. It
     * touches views, so it must run on the UI thread; the fetch listener posts it there.
     */
    void refreshList() {
        // Decided from the manager's map before the adapter exists, so zero items shows the empty
        // view and any item hides it.
        if (syncManager.itemsByServerId.size() == 0) {
            findView(R.id.layout_empty).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.layout_empty).setVisibility(View.GONE);
        }
        // Built fresh on each call with deleteLayout handed in; the previous adapter is dropped
        // once the grid is given this one.
        adapter = new GalleryAdapter3(context, deleteLayout);
        ArrayList<MediaFile> items = new ArrayList<MediaFile>();
        for (int i = 0; i < syncManager.itemsByServerId.size(); i++) {
            items.add((MediaFile) syncManager.itemsByServerId.valueAt(i));
        }
        adapter.setItems(items);
        // This is the same set object, not a copy, so selecting in the grid changes
        // syncManager.pendingDownloadIds directly.
        adapter.selectedIds = syncManager.pendingDownloadIds;
        // With the all-selected flag set, the label offers unselect and the delete bar shows;
        // otherwise the bar shows only when some ids are already pending, and the label is left as
        // it is.
        if (syncManager.allCloudSelected) {
            selectAllText.setText(R.string.subheading_unselect_all);
            deleteLayout.setVisibility(View.VISIBLE);
        } else if (adapter.selectedIds.size() > 0) {
            deleteLayout.setVisibility(View.VISIBLE);

        }
        // Looked up here, so gridView stays null until the first refreshList.
        gridView = (GridView) findView(R.id.PhoneImageGrid);
        gridView.setAdapter(adapter);
    }

    /**
     * Hands the current selection to the manager with share mode off. When startDownload returns
     * false, the grid is redrawn.
     */
    private void applyDownloadSelection() {
        syncManager.shareMode = false;
        // After refreshList the adapter and manager already share this set, so the assignment
        // hands over the same object.
        syncManager.pendingDownloadIds = adapter.selectedIds;
        if (!syncManager.startDownload()) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Flips the manager's all-selected flag. Selecting adds every item's server id. Unselecting
     * clears the whole set, which after refreshList is also syncManager.pendingDownloadIds.
     */
    private void toggleSelectAll() {
        // Flipped first, so the add loop and the label branch below both read the new state.
        syncManager.allCloudSelected = !syncManager.allCloudSelected;
        // Loops even when turning off, but adds nothing then; the clear happens in the else branch
        // below.
        for (MediaFile mediaFile : adapter.uploadedItems) {
            if (syncManager.allCloudSelected) {
                adapter.selectedIds.add(mediaFile.getServerId());
            }
        }
        if (syncManager.allCloudSelected) {
            selectAllText.setText(R.string.subheading_unselect_all);
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            selectAllText.setText(R.string.subheading_select_all);
            adapter.selectedIds.clear();
            deleteLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * An empty selection only shows a toast. Otherwise the selection becomes pendingDownloadIds,
     * the loader is shown and sendDeleteRequest runs; nothing in this method hides the loader
     * again.
     */
    private void deleteSelected() {

        if (adapter.selectedIds.size() == 0) {
            Toast.makeText(getBaseActivity(), R.string.no_content_selected,
                    Toast.LENGTH_SHORT).show();
        } else {
            syncManager.pendingDownloadIds = adapter.selectedIds;
            getBaseActivity().showLoader();
            syncManager.sendDeleteRequest();
        }

    }

    /**
     * An empty selection does nothing, without the toast that delete shows. changedIds gets a new
     * set holding the ids, so later changes to the selection leave it unchanged.
     */
    private void shareSelected() {

        if (adapter.selectedIds.size() > 0) {
            Log.v("Tobin", "opening SHARE FRAGMENT");
            syncManager.shareMode = true;
            syncManager.pendingDownloadIds = adapter.selectedIds;
            syncManager.changedIds = new HashSet<Integer>();
            for (int id : syncManager.pendingDownloadIds) {
                syncManager.changedIds.add(id);
            }
            Intent i = new Intent(context, ShareActivity.class);
            i.putExtra("typeofsync", 1);
            // ImageSyncFragment sends the same typeofsync 1 with oncloud false, so this extra is
            // what tells the two share starts apart.
            i.putExtra("oncloud", true);
            startActivity(i);
        }

    }

    private void showSortDialog() {
		/* add option for sort list */
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        // The tapped index of R.array.sort goes to SortDialogListener, which sorts the adapter
        // current at that moment.
        builder1.setTitle("Sort").setItems(R.array.sort,
                new SortDialogListener(this));
        AlertDialog alert1 = builder1.create();
        alert1.show();
    }

    private void showFilterDialog() {
		/* add option for filter list */
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        // Uses R.array.filtercloud, where the device grid offers R.array.filter.
        builder1.setTitle("Filter").setItems(R.array.filtercloud,
                new FilterDialogListener(this));
        AlertDialog alert1 = builder1.create();
        alert1.show();
    }
    /**
     * Must mirror the nine subscribe calls in onActivityCreated name for name; a pair left out
     * here keeps that listener, and through it this fragment, subscribed to the manager.
     */
    public void unregisterListeners() {
        syncManager.unsubscribe("progressChangedDownload", progressListener);
        syncManager.unsubscribe("endDownload", downloadEndListener);
        syncManager.unsubscribe("openConflicts", conflictListener);
        syncManager.unsubscribe("startDownload", startDownloadListener);
        syncManager.unsubscribe("showLoader", loaderShowListener);
        syncManager.unsubscribe("hideLoader", loaderHideListener);
        syncManager.unsubscribe("endCloudFetch", cloudFetchListener);
        syncManager.unsubscribe("statusUpdate", statusListener);
        syncManager.unsubscribe("endShare", shareEndListener);
    }
    /**
     * Casts the hosting activity to ImageDownloadActivity, so any other host throws
     * ClassCastException here.
     */
    public void showConflictsDialog() {
        android.support.v4.app.FragmentManager supportFragmentManager = getBaseActivity()
                .getSupportFragmentManager();

        ((ImageDownloadActivity) getBaseActivity()).getImagesConflictFragment().show(supportFragmentManager,
                "fragment_imagesconflict");

    }

    /**
     * Reached from "endDownload" through ImageDownloadEndDownloadListener; it does nothing.
     */
    public void onFetchEnd() {

    }

    @Override
    public void onActivityCreated(Bundle saveState) {
        super.onActivityCreated(saveState);
        // Found before the adapter is built, because GalleryAdapter3 takes it in its constructor.
        deleteLayout = (LinearLayout) findView(R.id.layoutdelete);
        adapter = new GalleryAdapter3(context, deleteLayout);
        syncManager = (ImageSyncManager) ImageSyncManager
                .getInstance(getBaseActivity().getApplicationContext());
        findView(R.id.txt_download).setOnClickListener(this);
        findView(R.id.buttondelete).setOnClickListener(this);



        // Subscriptions precede the cloudFetching check below, so an endCloudFetch raised after
        // that check still reaches cloudFetchListener.
        syncManager.subscribe("startDownload", startDownloadListener);
        syncManager.subscribe("progressChangedDownload", progressListener);
        syncManager.subscribe("openConflicts", conflictListener);
        syncManager.subscribe("endDownload", downloadEndListener);
        syncManager.subscribe("showLoader", loaderShowListener);
        syncManager.subscribe("hideLoader", loaderHideListener);
        syncManager.subscribe("endCloudFetch", cloudFetchListener);
        syncManager.subscribe("statusUpdate", statusListener);
        syncManager.subscribe("endShare", shareEndListener);
        selectAllText = (TextView) findView(R.id.textviewselectall);
        selectAllText.setOnClickListener(this);
        findView(R.id.btn_share).setOnClickListener(this);
        findView(R.id.textviewsort).setOnClickListener(this);
        findView(R.id.textviewfilter).setOnClickListener(this);

        // While fetching, the adapter from above is not attached and gridView is still null;
        // CloudFetchRefreshRunnable later calls refreshList and hides the loader.
        if (syncManager.cloudFetching) {
            Log.v("wren", "image is fetching data!!!!!!!!!!!!");
            getBaseActivity().showLoader();
        } else {
            refreshList();
        }
    }
}
