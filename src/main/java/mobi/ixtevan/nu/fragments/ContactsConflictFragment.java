/*
 * Shows a dialog that lists the calendar manager's conflict items and has a single OK button.
 * onCreateView gets the manager through getInstance, inflates the layout into rootView and fills
 * an EventListAdapter2 from the manager's conflictItems. Every view lookup goes through
 * findViewById, which searches inside rootView. Pressing OK closes the dialog and reports status 2
 * back to the same manager.
 */
package mobi.ixtevan.nu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.adapter.EventListAdapter2;
import mobi.ixtevan.calendarsync.managers.CalendarSyncManager;

public class ContactsConflictFragment extends android.support.v4.app.DialogFragment
        implements View.OnClickListener {

    private View rootView;

    EventListAdapter2 eventsAdapter;
    CalendarSyncManager conflictManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        this.conflictManager = (CalendarSyncManager) CalendarSyncManager.getInstance(this
                .getActivity().getApplicationContext());

        this.rootView = inflater.inflate(R.layout.fragment_contactsconflict,
                container);

        this.getDialog().setTitle(R.string.title_fragment_contactsconflict);

        ListView lv = (ListView) this.findViewById(R.id.list);

        this.findViewById(R.id.okButton).setOnClickListener(this);

        this.eventsAdapter = new EventListAdapter2(this.getActivity(), null);
        // The conflict items are copied into a new list, so the adapter shows the items present
        // when the view was created, and later changes to conflictItems do not appear in it.
        this.eventsAdapter.setEvents(new ArrayList(this.conflictManager.conflictItems));
        lv.setAdapter(this.eventsAdapter);

        return this.rootView;
    }

    /**
     * Only valid after onCreateView has assigned rootView.
     */
    protected final View findViewById(int id) {
        return this.rootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is handled; any other id reaches the default branch and nothing
        // happens.
        switch (v.getId()) {
        case R.id.okButton:
            this.getDialog().dismiss();
            this.conflictManager
                    .dispatchStatusUpdate(2);
            break;
        default:
            break;
        }
    }
}
