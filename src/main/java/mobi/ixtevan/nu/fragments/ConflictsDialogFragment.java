/*
 * Shows the sync manager's conflicting videos in a dialog list and, when OK is tapped, closes the
 * dialog and asks the manager to resolve them. onCreateView must run first. It fetches the
 * manager, builds the adapter from a snapshot of conflictItems, and inflates rootView, which
 * findView and onClick depend on.
 */
package mobi.ixtevan.nu.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.HashSet;

import mobi.ixtevan.app.R;
import mobi.ixtevan.nu.adapter.VideoGridAdapter;
import mobi.ixtevan.calendarsync.managers.VideoSyncManager;
import mobi.ixtevan.nu.model3.MediaFile;

/**
 * Class that manages conflict resolving
 */
public class ConflictsDialogFragment extends android.support.v4.app.DialogFragment implements View.OnClickListener {

    private View rootView;

    private VideoGridAdapter conflictAdapter;

    private VideoSyncManager syncManager;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        syncManager = (VideoSyncManager)
                VideoSyncManager.getInstance(getActivity().getApplicationContext());
        // the videos of the selection that are already there; ticking them changes nothing
        conflictAdapter = new VideoGridAdapter(getActivity(),
                (MediaFile[]) syncManager.conflictItems.toArray(new MediaFile[0]), new HashSet());
        /**
         Views from layout xml
         **/
        rootView = inflater.inflate(R.layout.fragment_videosconflict,
                container);

        getDialog().setTitle(R.string.title_fragment_videosconflict);
        ListView gridView = (ListView) findView(R.id.list);
        findView(R.id.okButton).setOnClickListener(this);
        gridView.setAdapter(conflictAdapter);
        return rootView;
    }

    /**
     * Valid only after onCreateView has set rootView; an earlier call dereferences a null
     * rootView.
     */
    protected final View findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.okButton:
                getDialog().dismiss();
                syncManager.resolveConflicts(2);
                break;
        }
    }
}
