/*
 * Second step of setting a new PIN. When the entry is four digits and equal as text to pendingPin,
 * it saves the PIN to CloudPrefs and reports success. A mismatch shows the no-match message,
 * closes this dialog and reopens the new-PIN dialog, so both entries start over.
 */
package mobi.ixtevan.app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import mobi.ixtevan.nu.util.CloudPrefs;

import org.apache.commons.lang.StringUtils;

class PinConfirmListener implements View.OnClickListener {

    final SettingsActivity activity;
    private final EditText input;
    private final Dialog dialog;

    PinConfirmListener(SettingsActivity activity, EditText input, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String text = input.getText().toString();
        if (text.length() == 4 && StringUtils.isNumeric(text) &&
                text.equals(activity.pendingPin)) {
            // Stored as an int, so 0042 is saved as 42; the PIN checkers parse their entries the
            // same way before comparing.
            CloudPrefs.setPin(activity.getApplicationContext(), Integer.parseInt(text));
            Toast.makeText(activity.getApplicationContext(), R.string.pin_success, Toast.LENGTH_SHORT).show();
            dialog.cancel();
        } else {
            Toast.makeText(activity.getApplicationContext(), R.string.pin_no_match, Toast.LENGTH_SHORT).show();
            dialog.cancel();
            activity.showNewPinDialog();
        }

    }
}
