/*
 * Handles a choice in a settings list dialog. The dialog is cancelled first; then choice 0 opens
 * the verify-PIN dialog and choice 1 the old-PIN dialog, while other indexes do nothing.
 */
package mobi.ixtevan.app;

import android.content.DialogInterface;

class SettingsChoiceListener implements DialogInterface.OnClickListener {

    final SettingsActivity activity;

    SettingsChoiceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int choice) {
        dialogInterface.cancel();
        switch (choice) {
            case 0:
                activity.showVerifyPinDialog();
                break;
            case 1:
                activity.showOldPinDialog();
                break;
        }
    }
}
