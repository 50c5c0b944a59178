/*
 * Shows the calendar events held by CalendarSyncManager in a pinned-header list and lets the user
 * select them, then delete or download the selection. setupViews binds the views, creates the
 * adapter, fetches the manager and subscribes six event listeners. It then either shows the
 * loading spinner while a cloud fetch runs or fills the list at once. The selection lives in the
 * manager's pendingDownloadIds and allSelected and in the adapter's selectedIds and selectedCount.
 * Select-all writes the manager's set into the adapter, while delete and download copy the
 * adapter's set back into the manager before acting; unregisterListeners undoes the subscriptions.
 */
package mobi.ixtevan.nu.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import mobi.ixtevan.app.CalendarDownloadActivity;
import mobi.ixtevan.nu.adapter.EventListAdapter2;
import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.calendarsync.managers.CalendarSyncManager;
import mobi.ixtevan.nu.model3.CalendarEvent;
import mobi.ixtevan.nu.util.AmazingListView;

public class CalendarDownloadFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	CalendarSyncManager calendarManager;
	private AmazingListView listView;
	private EventListAdapter2 calendarAdapter;
	private TextView selectAllText;
	private LinearLayout deleteLayout;

	/**
	 * Each listener is created once per fragment, so unregisterListeners can pass the same
	 * instance that setupViews subscribed.
	 */
	private EventListener statusListener = new SyncStatusListener(this);
	private EventListener cloudFetchListener = new CalendarDownloadFetchEndListener(this);
	private EventListener progressListener = new EmptySyncListener(this);
	private EventListener endDownloadListener = new FinishListener3(this);
	private EventListener startDownloadListener = new CalendarDownloadStartListener(this);
	private EventListener conflictListener = new CalendarDownloadConflictsListener(this);
	
	/**
	 * Rebuilds the rows from the manager's itemsByServerId in index order and works out how many
	 * are selected: every row when allSelected is set, else the size of pendingDownloadIds. For
	 * example, 5 events with allSelected off and 2 pending ids give selectedCount 2 and a visible
	 * delete bar; with 0 pending ids the bar is hidden.
	 */
	final void populateList() {

		// The empty placeholder follows the manager's item count, not the adapter's.
		if (calendarManager.itemsByServerId.size() == 0)
			findViewById(mobi.ixtevan.app.R.id.layout_empty).setVisibility(View.VISIBLE);
		else
			findViewById(mobi.ixtevan.app.R.id.layout_empty).setVisibility(View.GONE);

		ArrayList<CalendarEvent> visibleEvents = new ArrayList<CalendarEvent>();
		for (int i = 0; i < calendarManager.itemsByServerId.size(); i++)
			visibleEvents.add((CalendarEvent) calendarManager.itemsByServerId.valueAt(i));
		int selectedEvents = 0;
		if (calendarManager.allSelected) {
			selectAllText.setText(mobi.ixtevan.app.R.string.subheading_unselect_all);
			selectedEvents = visibleEvents.size();

		} else {
			selectedEvents = calendarManager.pendingDownloadIds.size();
		}
		if (selectedEvents > 0)
			deleteLayout.setVisibility(View.VISIBLE);
		else
			deleteLayout.setVisibility(View.GONE);
		calendarAdapter.setEvents(visibleEvents);
		calendarAdapter.selectedCount = selectedEvents;
		listView.setAdapter(calendarAdapter);

		// When the adapter reports no rows the list is made INVISIBLE, not GONE, so it keeps its
		// space in the layout.
		if (calendarAdapter.getCount() == 0)
			listView.setVisibility(View.INVISIBLE);
		else
			listView.setVisibility(View.VISIBLE);

	}

	private void toggleSelectAll() {

		// Does nothing when the adapter has no events, so the flag cannot flip on an empty list.
		if (calendarAdapter.events.size() > 0) {

			calendarManager.allSelected = !calendarManager.allSelected;

			if (calendarManager.allSelected) {

				selectAllText.setText(mobi.ixtevan.app.R.string.subheading_unselect_all);
				deleteLayout.setVisibility(View.VISIBLE);
				// The count comes from the adapter's events while the ids come from the manager's
				// itemsByServerId; right after populateList both hold the same items.
				int selectedEvents = calendarAdapter.events.size();
				calendarAdapter.selectedCount = selectedEvents;
				for (int i = 0; i < calendarManager.itemsByServerId.size(); i++) {
					CalendarEvent event = (CalendarEvent) calendarManager.itemsByServerId.valueAt(i);

					calendarManager.pendingDownloadIds.add(event.getServerId());

				}

			} else {
				selectAllText.setText(mobi.ixtevan.app.R.string.subheading_select_all);
				deleteLayout.setVisibility(View.GONE);
				calendarAdapter.selectedCount = 0;
				calendarManager.pendingDownloadIds.clear();
			}

			// From here the adapter and the manager refer to the same id set object, so a later
			// change through either one is seen by both.
			calendarAdapter.selectedIds = calendarManager.pendingDownloadIds;
			calendarAdapter.notifyDataSetChanged();
		}
	}

	public void deleteSelected() {

		// The adapter's selection replaces the manager's set before the emptiness check, so the
		// request uses what the rows show.
		calendarManager.pendingDownloadIds = calendarAdapter.selectedIds;

		// With nothing selected no delete request is sent and only a toast appears; otherwise the
		// spinner is shown before sendDeleteRequest runs.
		if (calendarManager.pendingDownloadIds.size() > 0) {
			
			getBaseActivity().showLoading();
			
			calendarManager.sendDeleteRequest();
		} else
			Toast.makeText(context, mobi.ixtevan.app.R.string.no_content_selected, Toast.LENGTH_SHORT)
					.show();

	}
	
	public void clearListeners()
	{
		
	}

	/**
	 * Removes the six subscriptions made in setupViews, using the same topic names and listener
	 * instances.
	 */
	public void unregisterListeners() {

		calendarManager.unsubscribe("progressChangedDownload", progressListener);
		calendarManager.unsubscribe("endDownload", endDownloadListener);
		calendarManager.unsubscribe("startDownload", startDownloadListener);
		calendarManager.unsubscribe("endCloudFetch", cloudFetchListener);
		calendarManager.unsubscribe("openConflicts", conflictListener);
		calendarManager.unsubscribe("statusUpdate", statusListener);
	}

	/**
	 * Requires the host activity to be a CalendarDownloadActivity; any other host makes the cast
	 * throw ClassCastException.
	 */
	public void showConflictDialog() {
		Log.v("olaf", "opening DIALOG FRAGMENT");

		FragmentManager fm = getBaseActivity().getSupportFragmentManager();
		((CalendarDownloadActivity) getBaseActivity()).getConflictFragment()
				.show(fm, "fragment_contactsconflict");

	}

	@Override
	public void setupViews(Bundle savedInstanceState) {
			// Views and the adapter are set up before populateList can run, since it writes to
			// deleteLayout, listView, selectAllText and calendarAdapter.
			deleteLayout = (LinearLayout) findViewById(mobi.ixtevan.app.R.id.layoutdelete);

				findViewById(mobi.ixtevan.app.R.id.buttondelete).setOnClickListener(this);
				listView = (AmazingListView) findViewById(mobi.ixtevan.app.R.id.listview);
				calendarAdapter = new EventListAdapter2(context, deleteLayout);
				listView.setAdapter(calendarAdapter);
				listView.setOnItemClickListener(this);
				
				selectAllText = ((TextView) findViewById(mobi.ixtevan.app.R.id.textviewselectall));
				selectAllText.setOnClickListener(this);
	
				((TextView) findViewById(mobi.ixtevan.app.R.id.txt_download)).setOnClickListener(this);
				
				// Inflating with the list as parent but attachToRoot false gives the header the
				// list's layout params without adding it as a child.
				listView.setPinnedHeaderView(
						LayoutInflater.from(getActivity()).inflate(mobi.ixtevan.app.R.layout.layout_header, listView, false));
	
				// The manager must be fetched before subscribing and before populateList, which
				// reads its items and selection.
				calendarManager = (CalendarSyncManager) CalendarSyncManager.getInstance(context);
	
				calendarManager.subscribe("startDownload", startDownloadListener);
				calendarManager.subscribe("progressChangedDownload", progressListener);
				calendarManager.subscribe("endDownload", endDownloadListener);
				calendarManager.subscribe("endCloudFetch", cloudFetchListener);
				calendarManager.subscribe("openConflicts", conflictListener);
				calendarManager.subscribe("statusUpdate", statusListener);
	
				// During the cloud fetch only the spinner shows; otherwise the list is filled now.
				if(calendarManager.cloudFetching)
				{
					getBaseActivity().showLoading();
				}
				else
					populateList();
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return mobi.ixtevan.app.R.layout.activity_calendardownload;
	}
	
	/**
	 * Hands the adapter's selection to the manager and starts the download; when startDownload
	 * returns false the rows are redrawn.
	 */
	public void onCalendarSyncPressed(View v) {

		calendarManager.pendingDownloadIds = calendarAdapter.selectedIds;

		if (!calendarManager.startDownload())
			calendarAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id; each id here was given this listener in setupViews,
		// and any other id is ignored.
		switch (v.getId()) {
		case mobi.ixtevan.app.R.id.buttondelete:
			deleteSelected();
			break;
	
		case mobi.ixtevan.app.R.id.textviewselectall:
			toggleSelectAll();
			break;
		case mobi.ixtevan.app.R.id.txt_download:
			onCalendarSyncPressed(v);
			break;
		}

	}
	
	@Override
	public void onItemClick(AdapterView parent, View V, int position, long id) {

	}

}
