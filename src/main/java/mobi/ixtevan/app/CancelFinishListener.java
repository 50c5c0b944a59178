/*
 * Finishes the held home page activity when its dialog is cancelled, so leaving that dialog this
 * way also closes the screen.
 */
package mobi.ixtevan.app;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {

    final HomePageActivity activity;

    CancelFinishListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();
    }
}
