/*
 * Dialog that shows the contact conflict layout with an OK button. Pressing OK dismisses the
 * dialog and then asks VCardContactManager to dispatch status update 2. The manager is fetched
 * with the application context each time the view is created.
 */
package mobi.ixtevan.nu.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mobi.ixtevan.calendarsync.managers.VCardContactManager;

public class ConflictDialogFragment extends DialogFragment implements View.OnClickListener {

    private View contentView;
    VCardContactManager syncManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        syncManager = (VCardContactManager) VCardContactManager
                .getInstance(getActivity().getApplicationContext());

        contentView = inflater.inflate(mobi.ixtevan.app.R.layout.fragment_contactsconflict, container);
        getDialog().setTitle(mobi.ixtevan.app.R.string.title_fragment_contactsconflict);

        findView(mobi.ixtevan.app.R.id.okButton).setOnClickListener(this);
        return contentView;
    }

    /**
     * Valid only after onCreateView has set contentView; called earlier it throws
     * NullPointerException.
     */
    protected final View findView(int id) {
        return contentView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case mobi.ixtevan.app.R.id.okButton:
                this.getDialog().dismiss();
                // The dialog is dismissed first, so it is already closing when the manager handles
                // the status update.
                syncManager.dispatchStatusUpdate(2);
                break;
        }
    }

}
