/*
 * Handles the button of the result alert: it removes ClientSyncFragment's listeners, reached
 * through StatusRunnable and StatusListener, then finishes its activity.
 */
package mobi.ixtevan.nu.fragments;

import android.content.DialogInterface;

class DoneClickListener implements DialogInterface.OnClickListener {

    final StatusRunnable outer;

    DoneClickListener(StatusRunnable runnable) {
        outer = runnable;
    }

    public void onClick(DialogInterface dialog, int which) {
        outer.outer.outer.unregisterListeners();
        outer.outer.outer.getActivity().finish();
    }
}
