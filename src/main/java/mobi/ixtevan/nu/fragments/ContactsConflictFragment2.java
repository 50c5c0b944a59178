/*
 * Dialog that lists the SMS messages held in SmsSyncManager's conflictItems and, when OK is
 * pressed, dismisses itself and calls resolveConflicts(2) on that manager. The adapter is built
 * once in onCreateView, so the list shows conflictItems as they were when the dialog was created.
 */
package mobi.ixtevan.nu.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.adapter.ServerEventAdapter2;
import mobi.ixtevan.calendarsync.managers.SmsSyncManager;
import mobi.ixtevan.nu.model3.SmsMessage;

public class ContactsConflictFragment2 extends DialogFragment implements View.OnClickListener {
    ServerEventAdapter2 adapter;
    SmsSyncManager syncManager;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fetched first because the adapter below reads its conflictItems.
        this.syncManager = (SmsSyncManager) SmsSyncManager.getInstance(getActivity().getApplicationContext());
        // Must be assigned before any findView call, since findView looks up ids inside this view.
        this.view = inflater.inflate(R.layout.fragment_contactsconflict, container);
        getDialog().setTitle(R.string.title_fragment_contactsconflict);
        ListView list = (ListView) findView(R.id.list);
        findView(R.id.okButton).setOnClickListener(this);
        // The SMS already on the other side, as the manager listed them.
        this.adapter = new ServerEventAdapter2(getActivity(),
                (SmsMessage[]) syncManager.conflictItems.toArray(new SmsMessage[0]), false, null);
        list.setAdapter(this.adapter);
        return this.view;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.okButton:
                getDialog().dismiss();
                // Runs after the dialog is dismissed, so the manager resolves the conflicts with
                // the dialog already closed.
                syncManager.resolveConflicts(2);
                return;
            default:
                return;
        }
    }

    /**
     * Valid only after onCreateView has set view; any earlier call throws NullPointerException.
     */
    protected final View findView(int id) {
        return this.view.findViewById(id);
    }
}
