/*
 * Lists the SMS messages in the manager's itemsByServerId map so the user can select some to
 * download or delete. setupViews wires the select-all, download and delete controls, subscribes
 * six listeners to the SmsSyncManager singleton, and either shows progress while a cloud fetch
 * runs or draws the list at once. The selected server ids live in the adapter's set, which is
 * handed to the manager as pendingDownloadIds before a download or delete request.
 * unregisterListeners removes the same six subscriptions.
 */
package mobi.ixtevan.nu.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import mobi.ixtevan.app.R;
import mobi.ixtevan.app.SMSDownloadActivity;
import mobi.ixtevan.nu.adapter.ServerEventAdapter2;
import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.calendarsync.managers.SmsSyncManager;
import mobi.ixtevan.nu.model3.SmsMessage;
import mobi.ixtevan.nu.model3.SyncItem;

public class SmsDownloadFragment extends BaseFragment implements
		android.view.View.OnClickListener {
	/**
	 * Package-private so StatusWorker can restart downloads through this manager.
	 */
	SmsSyncManager syncManager;
	private ListView listView;
	private ServerEventAdapter2 adapter;
	private TextView selectAllView;
	/**
	 * Tracks which action the select-all label offers; refreshList resets it from the new
	 * adapter's selection and toggleSelectAll flips it.
	 */
	private boolean allSelected = false;
	/**
	 * Handed to each new ServerEventAdapter2 built in refreshList.
	 */
	private LinearLayout deleteLayout;

	private EventListener openConflictsListener = new OpenConflictsListener2(this);
	private EventListener cloudFetchListener = new CloudFetchEndListener(this);
	private EventListener progressListener = new ProgressChangedListener2(this);
	private EventListener endDownloadListener = new EndDownloadListener(this);

	private EventListener startDownloadListener = new SmsDownloadStartListener(this);

	private EventListener statusListener = new StatusUpdateListener2(this);

	/**
	 * Rebuilds the adapter from itemsByServerId in valueAt order. It touches views, so it must run
	 * on the UI thread, as CloudFetchEndRunnable does.
	 */
	final void refreshList() {
		// Shows the empty-state layout when the map holds no messages and hides it otherwise.
		if (syncManager.itemsByServerId.size() == 0) {
			findView(R.id.layout_empty).setVisibility(View.VISIBLE);
		} else {
			findView(R.id.layout_empty).setVisibility(View.GONE);
		}
		listView = (ListView) findView(R.id.list);
		if (syncManager.itemsByServerId != null) {
					SmsMessage[] items = new SmsMessage[syncManager.itemsByServerId.size()];
					for (int i = 0; i < syncManager.itemsByServerId.size(); i++) {
						items[i] = (SmsMessage) syncManager.itemsByServerId.valueAt(i);
					}

					adapter = new ServerEventAdapter2(getActivity(), items, false,
							deleteLayout);
					// If every event in the new adapter is already selected the label switches to
					// unselect all; an empty list with an empty set counts too, since 0 equals 0.
					// The else branch clears the flag but leaves the label text unchanged.
					if (adapter.selectedIds.size()==adapter.events.length) {
						allSelected = true;
						selectAllView.setText(R.string.subheading_unselect_all);
					}
					else allSelected = false;
					listView.setAdapter(adapter);
		}
	}

	/**
	 * Selecting all adds each item's server id to the adapter's set, and unselecting clears the
	 * set. The label always names the opposite action. Ignored until refreshList has built the
	 * adapter.
	 */
	private void toggleSelectAll() {
		if (adapter == null) return;
		allSelected = !allSelected;

		if (allSelected) {
			selectAllView.setText(R.string.subheading_unselect_all);
			SyncItem[] items = adapter.events;
			for (SyncItem item : items) {
				adapter.selectedIds.add(item.getServerId());
			}
		} else {
			selectAllView.setText(R.string.subheading_select_all);
			adapter.selectedIds.clear();
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * The hosting activity must be an SMSDownloadActivity for this cast; the dialog is shown under
	 * the tag "fragment_contactsconflict".
	 */
	public void showConflictsDialog() {
		Log.v("syncdebug", "opening DIALOG FRAGMENT");
		FragmentManager fm = getBaseActivity().getSupportFragmentManager();
		
		((SMSDownloadActivity) getBaseActivity()).getConflictFragment().show(fm, "fragment_contactsconflict");		
	}

	public void unregisterListeners() {
		syncManager.unsubscribe("progressChangedDownload", progressListener);
		syncManager.unsubscribe("endDownload", endDownloadListener);
		syncManager.unsubscribe("startDownload", startDownloadListener);
		syncManager.unsubscribe("endCloudFetch", cloudFetchListener);
		syncManager.unsubscribe("statusUpdate", statusListener);
		syncManager.unsubscribe("openConflicts", openConflictsListener);
	}

	public void onDownloadEnded() {

	}

	public void onDeleteClicked(View view) {
		if (adapter != null && adapter.selectedIds.size() > 0) {
			getBaseActivity().showProgress();	
			// The manager receives the adapter's set itself, not a copy, so later taps in the list
			// change the pending ids.
			syncManager.pendingDownloadIds = adapter.selectedIds;
			syncManager.sendDeleteRequest();
		} else {
			Toast.makeText(context,
					R.string.no_content_selected, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void setupViews(Bundle savedInstanceState) {
		selectAllView = (TextView) findView(R.id.textviewselectall);
		selectAllView.setOnClickListener(this);
		
		deleteLayout = (LinearLayout) findView(R.id.layoutdelete);
		findView(R.id.buttondelete).setOnClickListener(this);

		syncManager = (SmsSyncManager) SmsSyncManager.getInstance(context);
		findView(R.id.txt_download).setOnClickListener(this);
		syncManager.subscribe("startDownload", startDownloadListener);
		syncManager.subscribe("progressChangedDownload", progressListener);
		syncManager.subscribe("endDownload", endDownloadListener);
		syncManager.subscribe("endCloudFetch", cloudFetchListener);
		syncManager.subscribe("statusUpdate", statusListener);
		syncManager.subscribe("openConflicts", openConflictsListener);

		// While cloudFetching is set the list is not drawn; the "endCloudFetch" event later runs
		// CloudFetchEndRunnable, which calls refreshList and hides this progress. Subscribing
		// above before this check means a fetch that ends right after it still reaches
		// cloudFetchListener.
		if (syncManager.cloudFetching) {
			getBaseActivity().showProgress();
		}
		else {
			refreshList();
		}
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.fragment_smsdownload;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_download:
			onSMSSyncPressed(v);
			break;
		case R.id.textviewselectall:
			toggleSelectAll();
			break;
		case R.id.buttondelete:
			onDeleteClicked(v);
			break;
		default:
			break;
		}
	}

	public void onSMSSyncPressed(View view) {
		// Hands over the adapter's live selection set, as onDeleteClicked does. If startDownload
		// returns false, the list is redrawn. Ignored until refreshList has built the adapter.
		if (adapter == null) return;
		syncManager.pendingDownloadIds = adapter.selectedIds;
		if (!syncManager.startDownload())
			adapter.notifyDataSetChanged();
	}
}
