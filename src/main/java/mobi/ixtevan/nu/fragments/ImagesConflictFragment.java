/*
 * Dialog that shows the photos in ImageSyncManager's conflictItems in a list with an empty
 * selection set. OK dismisses it and calls resolveConflicts(2). The items are copied into an array
 * when the view is created, so later changes to conflictItems do not show until the dialog is
 * created again.
 */
package mobi.ixtevan.nu.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.HashSet;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.adapter.MediaGridAdapter;
import mobi.ixtevan.calendarsync.managers.ImageSyncManager;
import mobi.ixtevan.nu.model3.MediaFile;

public class ImagesConflictFragment extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private MediaGridAdapter adapter;
    private ImageSyncManager settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fetched before the adapter because the adapter is built from its conflictItems.
        settings = (ImageSyncManager) ImageSyncManager.getInstance(getActivity().getApplicationContext());
        // the photos of the selection that are already there; ticking them changes nothing
        adapter = new MediaGridAdapter(getActivity(), (MediaFile[]) settings.conflictItems.toArray(new MediaFile[0]),
                new HashSet());
        // rootView must be set before findView is used below, since findView looks up ids inside
        // it.
        rootView = inflater.inflate(R.layout.fragment_imagesconflict, container);
        getDialog().setTitle(R.string.title_fragment_imagesconflict);
        ListView list = (ListView) findView(R.id.list);
        findView(R.id.okButton).setOnClickListener(this);
        list.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okButton:
                getDialog().dismiss();
                // Runs after the dismiss, with the same argument the SMS conflict dialog passes.
                settings.resolveConflicts(2);
                break;
        }
    }

    /**
     * Valid only after onCreateView has set rootView; any earlier call throws
     * NullPointerException.
     */
    protected final View findView(int id) {
        return rootView.findViewById(id);
    }
}
