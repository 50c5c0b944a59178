/*
 * Checks the old PIN before a PIN change. A four-digit entry equal in value to the stored PIN
 * closes this dialog and opens the new-PIN dialog. Any other entry shows the wrong-PIN message,
 * and the dialog stays open for another try.
 */
package mobi.ixtevan.app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import mobi.ixtevan.nu.util.CloudPrefs;

import org.apache.commons.lang.StringUtils;

class PinEntryListener implements View.OnClickListener {

    final SettingsActivity activity;
    private final EditText input;
    private final Dialog dialog;

    PinEntryListener(SettingsActivity activity, EditText input, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String text = input.getText().toString();
        if (text.length() == 4 && StringUtils.isNumeric(text) &&
                Integer.parseInt(text) == CloudPrefs.getPin(activity.getApplicationContext())) {
            dialog.cancel();
            activity.showNewPinDialog();
        } else
            Toast.makeText(activity.getApplicationContext(), R.string.wrong_pin, Toast.LENGTH_SHORT).show();

    }
}
