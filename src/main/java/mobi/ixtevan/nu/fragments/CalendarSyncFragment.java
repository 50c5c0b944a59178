/*
 * Lists the calendar events the sync manager has not synced yet and lets the user choose which
 * ones stay selected. setupViews gets the CalendarSyncManager and registers endFetchListener for
 * "endDeviceFetch". It then either shows a loader while the device is still being read or calls
 * showItems at once; when the fetch ends, the listener's CalendarFetchTask calls showItems on the
 * UI thread. The select-all header changes the adapter's copy of the saved ids, and saveSelection
 * writes it back to the manager.
 */
package mobi.ixtevan.nu.fragments;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.adapter.ServerEventAdapter;
import mobi.ixtevan.nu.base.BaseFragment;
import mobi.ixtevan.nu.events.EventListener;
import mobi.ixtevan.calendarsync.managers.CalendarSyncManager;
import mobi.ixtevan.nu.model3.CalendarEvent;
import mobi.ixtevan.nu.util.AmazingListView;

/**
 * Class for importing and displaying calendar entries
 */
public class CalendarSyncFragment extends BaseFragment implements
        View.OnClickListener {

    private ServerEventAdapter adapter;

    private CalendarSyncManager syncManager;

    private TextView selectAllText;
    private AmazingListView listView;
    /**
     * Select-all state that toggleSelectAll flips; showItems sets it again from whether the saved
     * ids match the item count.
     */
    private boolean allSelected = false;

    /**
     * Kept in a field so unregisterListeners hands removeListener the same instance that
     * setupViews registered.
     */
    private EventListener endFetchListener = new CalendarDeviceFetchListener(
            CalendarSyncFragment.this);


    /**
     * Show items in list, update adapters
     */
    final void showItems() {
        if (syncManager.itemsByLocalId.size() == 0) {
            findView(R.id.layout_empty).setVisibility(
                    View.VISIBLE);
        } else {
            findView(R.id.layout_empty).setVisibility(
                    View.GONE);
        }
        ArrayList<CalendarEvent> adapterList = new ArrayList<CalendarEvent>();
        // Only unsynced events are listed; valueAt walks the SparseArray in ascending key order,
        // and each value is cast to CalendarEvent.
        SparseArray unsyncedEvents = syncManager.getUnsyncedItems();

        // This check sets the same empty-state layout again and so decides what is shown: e.g. 10
        // items that are all synced give 0 unsynced events and leave the layout visible.
        if (unsyncedEvents.size() == 0) {
            findView(R.id.layout_empty).setVisibility(
                    View.VISIBLE);
        } else {
            findView(R.id.layout_empty).setVisibility(
                    View.GONE);
        }
        for (int i = 0; i < unsyncedEvents.size(); i++) {
            adapterList.add((CalendarEvent) unsyncedEvents.valueAt(i));
        }

        adapter.setItems(adapterList);
        // A copy, so selection changes in the adapter reach the manager only when
        // saveSelection saves them.
        adapter.selectedIds = new HashSet<>(
                syncManager.lastSelectedIds);
        adapter.selectedCount = adapter.selectedIds.size();
        // Equal sizes mean everything counts as selected: 3 saved ids and 3 listed events give
        // allSelected true, and the header offers unselect all.
        if (adapter.selectedIds.size() == adapter.items.size()) {
            allSelected = true;
            selectAllText.setText(
                    mobi.ixtevan.app.R.string.subheading_unselect_all);
        } else {
            allSelected = false;
        }
        listView.setAdapter(adapter);
        // INVISIBLE rather than GONE keeps the list's space in the layout while it is hidden.
        if (adapter.getCount() == 0) listView.setVisibility(View.INVISIBLE);
        else listView.setVisibility(View.VISIBLE);
    }

    /**
     * Select or deselect all items
     */
    private void toggleSelectAll() {
        // With no items the toggle does nothing, so the flag and the header text stay as they are.
        if (adapter.items.size() > 0) {
            allSelected = !allSelected;
            if (allSelected) {
                selectAllText.setText(
                        R.string.subheading_unselect_all);
                // Ids are added to the adapter's existing copy rather than replacing it, and
                // selectedCount is set straight to the item count.
                adapter.selectedCount = adapter.items.size();
                for (int i = 0; i < adapter.items.size(); i++) {
                    adapter.selectedIds.add(((CalendarEvent) adapter.items.get(i))
                            .getId());
                }
            } else {
                selectAllText.setText(
                        R.string.subheading_select_all);
                adapter.selectedCount = 0;
                adapter.selectedIds.clear();
            }
            // Redraws the rows so their check marks follow the new selectedIds.
            adapter.notifyDataSetChanged();
        }
    }

    public void unregisterListeners() {

        syncManager.removeListener("endDeviceFetch", endFetchListener);

    }

    /**
     * Saves the adapter's selection in the manager
     */
    public void saveSelection() {
        // Saves only when setupViews has created the adapter.
        if (adapter != null) syncManager
                .updateSelectedIds(adapter.selectedIds);
    }

    /**
     * Order matters: showItems reads the adapter, the list, the header text and syncManager, so
     * all of them are set first. The listener is added before the deviceFetching check, so a fetch
     * still running at that point can call showItems when it ends.
     */
    @Override
    public void setupViews(Bundle arg0) {
        listView = (AmazingListView) findView(R.id.listview);
        adapter = new ServerEventAdapter(context);
        listView.setAdapter(adapter);

        selectAllText = (TextView) findView(R.id.textviewselectall);
        selectAllText.setOnClickListener(this);
        // attachToRoot false uses listView only for layout parameters; the header goes to
        // setPinnedHeaderView instead.
        View headerView = LayoutInflater.from(getActivity()).inflate(
                mobi.ixtevan.app.R.layout.layout_header,
                listView, false);
        listView.setPinnedHeaderView(headerView);
        syncManager = (CalendarSyncManager) CalendarSyncManager
                .getInstance(context);

        syncManager.addListener("endDeviceFetch", endFetchListener);
        if (syncManager.deviceFetching) {
            getBaseActivity().showLoader();
        } else {
            showItems();
        }

    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.fragment_calendarsmartsync;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textviewselectall:
                toggleSelectAll();
                break;
        }
    }
}
