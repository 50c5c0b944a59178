/*
 * Shows how many SMS messages are selected and offers store, sync and clear-database actions on
 * the SmsSyncManager singleton. setupViews subscribes six listeners, builds the count suffix and
 * either shows progress during a device fetch or prints selectedCount at once; SyncCountRunnable
 * prints it after the fetch. Store and sync both first mark every locally known message as
 * selected: store starts an upload in place, while sync, given a network, opens DeviceSyncActivity
 * with sync type 4. unregisterListeners removes the same six subscriptions.
 */
package mobi.ixtevan.nu.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashSet;

import mobi.ixtevan.app.DeviceSyncActivity;
import mobi.ixtevan.app.R;
import mobi.ixtevan.app.SMSSyncActivity;
import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.calendarsync.managers.SmsSyncManager;
import mobi.ixtevan.nu.util.NetworkUtil;

public class SmsSyncFragment extends BaseFragment implements
		android.view.View.OnClickListener {
	/**
	 * Package-private so the listener and runnable classes in this package can reach the manager
	 * and the count view.
	 */
	SmsSyncManager syncManager;
	TextView countView;
	/**
	 * Empty until setupViews, then a space plus the SMS suffix, so a count of 12 reads as
	 * "12" followed by " " and the suffix.
	 */
	String countSuffix = "";

	private EventListener openConflictsListener = new SyncConflictsListener(this);

	private EventListener syncCountListener = new SyncCountListener(this);

	private EventListener progressListener = new SyncProgressListener(this);

	private EventListener endSyncListener = new EndSyncListener2(this);

	private EventListener startSyncListener = new FinishSyncListener(this);

	private EventListener statusUpdateListener = new SyncStatusListener2(this);

	private void collectSelectedIds() {
		// Replaces the manager's set with every key of itemsByLocalId, discarding any earlier
		// partial selection; with local items keyed 5, 8 and 9 the set becomes {5, 8, 9}.
		syncManager.selectedIds = new HashSet<>();

		for (int i = 0; i < syncManager.itemsByLocalId.size(); i++) {
			syncManager.selectedIds.add(syncManager.itemsByLocalId.keyAt(i));
		}
	}

	/**
	 * The hosting activity must be an SMSSyncActivity for this cast to succeed.
	 */
	public void showConflictsDialog() {
		Log.v("syncdebug", "opening DIALOG FRAGMENT");
		FragmentManager fm = getBaseActivity().getSupportFragmentManager();
		
		((SMSSyncActivity) getBaseActivity()).getConflictFragment().show(fm, "fragment_contactsconflict");		
	}

	public void unregisterListeners() {
		syncManager.unsubscribe("progressChanged", progressListener);
		syncManager.unsubscribe("endSync", endSyncListener);
		syncManager.unsubscribe("startSync", startSyncListener);
		syncManager.unsubscribe("endDeviceFetch", syncCountListener);
		syncManager.unsubscribe("statusUpdate", statusUpdateListener);
		syncManager.unsubscribe("openConflicts", openConflictsListener);
	}

	public void onSyncEnded() {

	}

	public void onStoreClicked(View view) {
		collectSelectedIds();
		// Runs after collectSelectedIds so the upload sees the full selection.
		syncManager.startUpload();
	}

	@Override
	public void setupViews(Bundle savedInstanceState) {
		syncManager = (SmsSyncManager) SmsSyncManager.getInstance(context);
		findView(R.id.buttondeletedatabase).setOnClickListener(this);
		findView(R.id.txt_store).setOnClickListener(this);
		findView(R.id.txt_sync).setOnClickListener(this);
		syncManager.subscribe("startSync", startSyncListener);
		syncManager.subscribe("progressChanged", progressListener);
		syncManager.subscribe("endSync", endSyncListener);
		syncManager.subscribe("endDeviceFetch", syncCountListener);
		syncManager.subscribe("statusUpdate", statusUpdateListener);
		syncManager.subscribe("openConflicts", openConflictsListener);
		countSuffix = " " + getResources().getString(R.string.sms_suffix);
		countView = (TextView) findView(R.id.sms_stat_quantity);
		// While deviceFetching is set, the count waits for an "endDeviceFetch" message whose
		// startTime is 1; SyncCountListener then posts the update.
		if (syncManager.deviceFetching) {
			getBaseActivity().showProgress();
		}
		else {
			countView.setText(String.valueOf(syncManager.selectedCount) + countSuffix);
		}
	}

	public void onDeleteDatabaseClicked(View view) {
		syncManager.clearSyncFiles();
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.fragment_smssync;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_sync:
			onSMSSyncPressed(v);
			break;
		case R.id.txt_store:
			onStoreClicked(v);
			break;
		case R.id.buttondeletedatabase:
			onDeleteDatabaseClicked(v);
			break;
		default:
			break;
		}
	}

	public void onSMSSyncPressed(View view) {

// Without a network, only a toast is shown.
if (NetworkUtil.isNetworkAvailable(context)) {
		// Selection is collected before DeviceSyncActivity starts; 4 is the value
		// ContactShareFragment's typeofsync switch maps to SmsSyncManager.
		collectSelectedIds();
		Intent intent = new Intent(context, DeviceSyncActivity.class);
		intent.putExtra("typeofsync", 4);
		startActivity(intent);
}
else
	Toast.makeText(context, R.string.no_internet,
			Toast.LENGTH_SHORT).show();

	}
}
