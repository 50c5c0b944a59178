/*
 * Click handler holding a SettingsActivity and a Dialog: any click cancels that dialog, so
 * whatever cancel listener the dialog has decides what follows.
 */
package mobi.ixtevan.app;

import android.app.Dialog;
import android.view.View;

class ConfirmPinCancelListener implements View.OnClickListener {

    final SettingsActivity activity;
    private final Dialog dialog;

    ConfirmPinCancelListener(SettingsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // cancel() fires any OnCancelListener before the dialog closes.
        dialog.cancel();
    }
}
