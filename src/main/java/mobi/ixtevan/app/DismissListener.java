/*
 * Dialog button handler that dismisses the dialog whose button was clicked, whatever button index
 * arrives.
 */
package mobi.ixtevan.app;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    DismissListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

    }
}
