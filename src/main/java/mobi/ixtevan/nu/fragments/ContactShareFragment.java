/*
 * Lets the user pick contacts from an indexed list and asks a chosen sync manager to share with
 * them. setupViews reads "typeofsync" and "oncloud" from the activity's intent, picks the manager,
 * subscribes to "endDetectContacts" on the VCard manager and "endShare" on the sync manager, draws
 * the contacts already known and starts DetectContactsTask. Both events come back through
 * listeners that post runnables to the UI thread, and unregisterListeners removes both
 * subscriptions using the same listener objects.
 */
package mobi.ixtevan.nu.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.adapter.ContactsAdapter2;
import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.calendarsync.managers.CalendarSyncManager;
import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.calendarsync.managers.SmsSyncManager;
import mobi.ixtevan.calendarsync.managers.SyncTaskManager;
import mobi.ixtevan.calendarsync.managers.VCardContactManager;
import mobi.ixtevan.calendarsync.managers.VideoSyncManager;
import mobi.ixtevan.nu.model3.Contact;
import mobi.ixtevan.nu.util.IndexableListView;

public class ContactShareFragment extends BaseFragment implements
		android.view.View.OnClickListener {
	VCardContactManager contactManager;
	private SyncTaskManager syncManager;
	private int syncType;
	private IndexableListView listView;
	public ContactsAdapter2 adapter;
	private boolean onCloud;

	/**
	 * An AsyncTask instance can be executed only once, so this field supports a single execute per
	 * fragment instance, which setupViews performs.
	 */
	AsyncTask<Void, Integer, Void> detectContactsTask =new DetectContactsTask(this);
	
	
	private EventListener contactsDetectedListener = new ContactsDetectedListener(this);

	private EventListener endShareListener = new EndShareListener(this);

	final void refreshList() {
		listView = (IndexableListView) findView(R.id.list);
		listView.setFastScrollEnabled(true);
		// If itemsByLocalId is null the list keeps whatever adapter it had. Otherwise each call
		// builds a fresh adapter from the values in valueAt order, so a selection made in the old
		// adapter is not carried over.
		if (contactManager.itemsByLocalId != null) {
			ArrayList<Contact> contacts = new ArrayList<Contact>();
			for (int i = 0; i < contactManager.itemsByLocalId.size(); i++) {
				contacts.add((Contact) contactManager.itemsByLocalId.valueAt(i));
			}
			adapter = new ContactsAdapter2(getActivity(), contacts);
			listView.setAdapter(adapter);
			listView.invalidate();
		}
	}

	private void onShareClicked(View view) {
		// The progress indicator shown here is hidden by ShareDoneRunnable once the sync manager
		// publishes "endShare".
		if (adapter.selected.size() > 0) {
			getBaseActivity().showProgress();
			syncManager.shareSelectedItems(contactManager.joinValues(adapter.selected),onCloud);
		} else {
			Toast.makeText(context,
					"Please select at least one contact to share with.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void setupViews(Bundle savedInstanceState) {
		syncType = getBaseActivity().getIntent().getExtras().getInt("typeofsync");
		onCloud = getBaseActivity().getIntent().getExtras().getBoolean("oncloud");
		// Types 1 to 5 choose the image, contact, calendar, SMS and video managers; any other
		// value leaves syncManager null before the subscribe call below.
		switch (syncType) {
		case 1:
			syncManager = (ImageSyncManager) ImageSyncManager
					.getInstance(getBaseActivity().getApplicationContext());
			break;
		case 2:
			syncManager = (VCardContactManager) VCardContactManager
					.getInstance(context);
			break;
		case 3:
			syncManager = (CalendarSyncManager) CalendarSyncManager
					.getInstance(context);
			break;
		case 4:
			syncManager = (SmsSyncManager) SmsSyncManager.getInstance(context);
			break;
		case 5:
			syncManager = (VideoSyncManager) VideoSyncManager.getInstance(context);
			break;
		default:
			break;
		}
		findView(R.id.txt_sync).setOnClickListener(this);
		// Contacts always come from the VCard manager, whichever manager syncType chose for
		// sharing.
		contactManager = (VCardContactManager) VCardContactManager
				.getInstance(context);
		contactManager.subscribe("endDetectContacts",
				contactsDetectedListener);
		syncManager.subscribe("endShare", endShareListener);
		refreshList();
		detectContactsTask.execute();
	}

	public void unregisterListeners() {
		contactManager.unsubscribe("endDetectContacts", contactsDetectedListener);
		syncManager.unsubscribe("endShare", endShareListener);
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.fragment_contactshare;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_sync:
			onShareClicked(v);
			break;
		default:
			break;
		}
	}
}
