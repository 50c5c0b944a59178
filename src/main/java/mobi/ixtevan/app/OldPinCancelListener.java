/*
 * SettingsActivity.showOldPinDialog wires this handler to the cancel button of the old-PIN dialog.
 * A click cancels the dialog and leaves the stored PIN untouched.
 */
package mobi.ixtevan.app;

import android.app.Dialog;
import android.view.View;

class OldPinCancelListener implements View.OnClickListener {

    final SettingsActivity activity;
    private final Dialog dialog;

    OldPinCancelListener(SettingsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // cancel() fires any OnCancelListener before the dialog closes.
        dialog.cancel();
    }
}
