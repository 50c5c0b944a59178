/*
 * SettingsActivity.showNewPinDialog wires this handler to the cancel button of the new-PIN dialog.
 * A click cancels the dialog and stores nothing.
 */
package mobi.ixtevan.app;

import android.app.Dialog;
import android.view.View;

class NewPinCancelListener implements View.OnClickListener {

    final SettingsActivity activity;
    private final Dialog dialog;

    NewPinCancelListener(SettingsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // cancel() fires any OnCancelListener before the dialog closes.
        dialog.cancel();
    }
}
