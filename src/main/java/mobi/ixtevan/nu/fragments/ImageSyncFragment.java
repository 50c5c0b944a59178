/*
 * Shows syncManager.itemsByLocalId in a grid and lets the user select items, store them, sync them
 * to the device, share, sort or filter them. The selection is shared with the manager: refreshList
 * points the adapter at syncManager.selectedIds, and each action hands the adapter's set back
 * before acting. unregisterListeners removes the ten listeners that onActivityCreated subscribes,
 * instance for instance. Sharing first asks collectChangedSelectedIds; when it returns false a
 * dialog offers syncToDevice instead of opening ShareActivity.
 */
package mobi.ixtevan.nu.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import mobi.ixtevan.app.DeviceSyncActivity;
import mobi.ixtevan.app.ImageSyncActivity;
import mobi.ixtevan.app.R;
import mobi.ixtevan.app.ShareActivity;
import mobi.ixtevan.nu.adapter.GalleryAdapter;
import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.nu.model3.MediaFile;

public class ImageSyncFragment extends BaseFragment implements View.OnClickListener {


    private EventListener endDeviceFetchListener = new ImageSyncEndDeviceFetchListener(this);
    private EventListener endShareListener = new ImageSyncEndShareListener(this);
    private EventListener progressListener = new ImageSyncProgressListener(this);
    private EventListener statusListener = new ImageSyncStatusUpdateListener(this);
    private EventListener loaderShowListener = new ImageSyncShowLoaderListener(this);
    private EventListener loaderHideListener = new ImageSyncHideLoaderListener(this);
    private EventListener deviceEndSyncListener = new ImageSyncDeviceEndSyncListener(this);
    private EventListener endSyncListener = new ImageSyncEndSyncListener(this);
    private EventListener startSyncListener = new ImageSyncStartSyncListener(this);
    public GridView gridView;
    public GalleryAdapter adapter;
    /**
     * Null until onActivityCreated; every handler here assumes it is set.
     */
    ImageSyncManager syncManager;
    private TextView selectAllText;
    /**
     * Declared apart from the other listeners but subscribed and removed with them under
     * "openConflicts".
     */
    private EventListener conflictListener = new ImageSyncOpenConflictsListener(this);

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_imagesync;
    }

    /**
     * Both share ids, llsharewithcontact and txt_share, go to shareWithContacts; unmatched ids do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_sync: {
                syncToDevice();
                break;
            }
            case R.id.txt_store: {
                applyStoreSelection();
                break;
            }
            case R.id.textviewselectall: {
                toggleSelectAll();
                break;
            }
            case R.id.llsharewithcontact: {
                shareWithContacts();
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
            case R.id.txt_share: {
                shareWithContacts();
                break;
            }
        }

    }

    /**
     * Refills the adapter made in onActivityCreated rather than replacing it, unlike the download
     * grid; it touches views, so it must run on the UI thread.
     */
    void refreshList() {
        // The empty view follows the manager's map size: zero items shows it, any item hides it.
        if (syncManager.itemsByLocalId.size() == 0) {
            findView(R.id.layout_empty).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.layout_empty).setVisibility(View.GONE);
        }
        ArrayList<MediaFile> deviceItems = new ArrayList<MediaFile>();
        for (int i = 0; i < syncManager.itemsByLocalId.size(); i++) {
            deviceItems.add((MediaFile) syncManager.itemsByLocalId.valueAt(i));
        }
        // setItems gets the manager's map itself, not a list of its values.
        adapter.setItems(syncManager.itemsByLocalId);
        // This is the same set object, not a copy, so grid taps change
        // syncManager.selectedIds directly.
        adapter.selectedIds = syncManager.selectedIds;
        // if all selected
        if (syncManager.allDeviceSelected) {
            // Only the unselect label is set here; when the flag is off the label keeps its
            // current text.
            selectAllText.setText(R.string.subheading_unselect_all);
        }
        // gridView stays null until the first refreshList assigns it.
        gridView = (GridView) findView(R.id.PhoneImageGrid);
        gridView.setAdapter(adapter);

    }

    /**
     * Hands the selection to the manager with share mode off. When startUpload returns
     * false, the grid is redrawn.
     */
    private void applyStoreSelection() {
        syncManager.shareMode = false;
        // Replaces the manager's set with the adapter's before startUpload; after refreshList they
        // are already the same object.
        syncManager.selectedIds = adapter.selectedIds;

        if (!syncManager.startUpload()) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The selection reaches the manager before the empty check, so even an empty set is recorded;
     * a non-empty one opens DeviceSyncActivity with typeofsync 1. Share mode is turned off, which
     * also happens when the share dialog's sync button calls this.
     */
    private void syncToDevice() {
        syncManager.shareMode = false;
        syncManager.selectedIds = adapter.selectedIds;
        if (syncManager.selectedIds.size() == 0) {
            Toast.makeText(getBaseActivity(), R.string.no_content_selected,
                    Toast.LENGTH_SHORT).show();
        } else {

            Intent i = new Intent(context, DeviceSyncActivity.class);
            i.putExtra("typeofsync", 1);
            startActivity(i);
        }


    }

    private void toggleSelectAll() {
        // Flipped first so both branches read the new state; this writes the manager's set, not
        // the adapter's.
        syncManager.allDeviceSelected = !syncManager.allDeviceSelected;
        if (syncManager.allDeviceSelected) {

            selectAllText.setText(R.string.subheading_unselect_all);

            for (MediaFile mediaFile : adapter.uploadedItems) {
                syncManager.selectedIds.add(mediaFile.getLocalId());
            }
        } else {
            selectAllText.setText(R.string.subheading_select_all);
            syncManager.selectedIds.clear();
        }
        // Re-points the adapter at the manager's set, so the two share one object even if they had
        // been separate objects.
        adapter.selectedIds = syncManager.selectedIds;
        adapter.notifyDataSetChanged();
    }

    /**
     * Selection and share mode go to the manager before the empty check, so a toasted empty
     * selection still leaves shareMode true. Otherwise collectChangedSelectedIds picks the path:
     * true opens ShareActivity, false shows the sync prompt.
     */
    private void shareWithContacts() {

        syncManager.selectedIds = adapter.selectedIds;
        syncManager.shareMode = true;

        if (adapter.selectedIds.size() == 0) {
            Toast.makeText(getBaseActivity(), R.string.no_content_selected,
                    Toast.LENGTH_SHORT).show();
        } else {
            if (syncManager.collectChangedSelectedIds()) {
                Log.v("Tobin", "opening SHARE FRAGMENT");
                Intent i = new Intent(context, ShareActivity.class);
                i.putExtra("typeofsync", 1);
                // oncloud false; ImageDownloadFragment sends true with the same typeofsync 1.
                i.putExtra("oncloud", false);
                startActivity(i);
            } else {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setTitle("Sync Images");
                // setCancelable(false) keeps back presses and outside taps from dismissing it, so
                // one of the two buttons must be chosen.
                builder1.setMessage(R.string.share_sync)
                        .setCancelable(false)
                        .setPositiveButton(R.string.sync_button_label,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        // syncToDevice turns shareMode back off before opening
                                        // DeviceSyncActivity with the same selection.
                                        syncToDevice();
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = builder1.create();
                alert.show();
            }
        }

    }

    private void showSortDialog() {
        /* add option for sort list */
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        // The tapped index of R.array.sort goes to ImageSyncSortListener.
        builder1.setTitle("Sort").setItems(R.array.sort,
                new ImageSyncSortListener(this));
        AlertDialog alert1 = builder1.create();
        alert1.show();
    }

    private void showFilterDialog() {
        /* add option for filter list */
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        // Uses R.array.filter, where the download grid uses R.array.filtercloud.
        builder1.setTitle("Filter").setItems(R.array.filter,
                new ImageSyncFilterListener(this));
        AlertDialog alert1 = builder1.create();
        alert1.show();
    }

    /**
     * Must mirror onActivityCreated's ten subscribe calls; these event names differ from the
     * download grid's, such as "progressChanged" against "progressChangedDownload", so the two
     * lists cannot be swapped.
     */
    public void unregisterListeners() {
        syncManager.unsubscribe("progressChanged", progressListener);
        syncManager.unsubscribe("endSync", endSyncListener);
        syncManager.unsubscribe("openConflicts", conflictListener);
        syncManager.unsubscribe("startSync", startSyncListener);
        syncManager.unsubscribe("showLoader", loaderShowListener);
        syncManager.unsubscribe("hideLoader", loaderHideListener);
        syncManager.unsubscribe("endDeviceFetch", endDeviceFetchListener);
        syncManager.unsubscribe("statusUpdate", statusListener);
        syncManager.unsubscribe("endShare", endShareListener);
        syncManager.unsubscribe("deviceEndSync", deviceEndSyncListener);
    }

    /**
     * Casts the hosting activity to ImageSyncActivity; any other host throws ClassCastException.
     */
    public void showConflictsDialog() {
        android.support.v4.app.FragmentManager supportFragmentManager = getBaseActivity()
                .getSupportFragmentManager();

        ((ImageSyncActivity) getBaseActivity()).getImagesConflictFragment().show(supportFragmentManager,
                "fragment_imagesconflict");

    }

    /**
     * Subscribes ten events. While a device fetch runs, only the loader is shown, and the grid is
     * built when ImageSyncEndDeviceFetchListener sees startTime 1.
     */
    @Override
    public void onActivityCreated(Bundle saveState) {
        super.onActivityCreated(saveState);
        // Created once here; refreshList later refills this same adapter.
        adapter = new GalleryAdapter(context);
        syncManager = (ImageSyncManager) ImageSyncManager
                .getInstance(getBaseActivity().getApplicationContext());
        // Only three action views get this click listener here; the select, sort and filter views
        // are wired after subscribing.
        findView(R.id.txt_sync).setOnClickListener(this);
        findView(R.id.txt_store).setOnClickListener(this);
        findView(R.id.txt_share).setOnClickListener(this);

        // Subscribed before the deviceFetching check below, so a fetch that ends after the check
        // still reaches endDeviceFetchListener.
        syncManager.subscribe("startSync", startSyncListener);
        syncManager.subscribe("progressChanged", progressListener);
        syncManager.subscribe("openConflicts", conflictListener);
        syncManager.subscribe("endSync", endSyncListener);
        syncManager.subscribe("showLoader", loaderShowListener);
        syncManager.subscribe("hideLoader", loaderHideListener);
        syncManager.subscribe("endDeviceFetch", endDeviceFetchListener);
        syncManager.subscribe("statusUpdate", statusListener);
        syncManager.subscribe("endShare", endShareListener);
        syncManager.subscribe("deviceEndSync", deviceEndSyncListener);

        selectAllText = (TextView) findView(R.id.textviewselectall);
        selectAllText.setOnClickListener(this);
        findView(R.id.textviewsort).setOnClickListener(this);
        findView(R.id.textviewfilter).setOnClickListener(this);
        // Checks deviceFetching, the device flag; the cloud grid checks cloudFetching instead.
        if (syncManager.deviceFetching) {
            Log.v("wren", "image is fetching data!!!!!!!!!!!!");
            // While fetching, the adapter is not attached and gridView stays null until
            // refreshList runs.
            getBaseActivity().showLoader();
        } else {
            refreshList();
        }

    }

}
