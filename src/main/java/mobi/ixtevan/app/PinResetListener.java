/*
 * Removes the PIN after checking it. A four-digit entry equal in value to the stored PIN sets the
 * stored PIN to -1 and closes the dialog; any other entry shows the wrong-PIN message.
 */
package mobi.ixtevan.app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import mobi.ixtevan.nu.util.CloudPrefs;

import org.apache.commons.lang.StringUtils;

class PinResetListener implements View.OnClickListener {

    final SettingsActivity activity;
    private final EditText input;
    private final Dialog dialog;

    PinResetListener(SettingsActivity activity, EditText input, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String text = input.getText().toString();
        if (text.length() == 4 && StringUtils.isNumeric(text) &&
                Integer.parseInt(text) == CloudPrefs.getPin(activity.getApplicationContext())) {
            // -1 is the same value ResetDataCallback writes, so both paths leave the PIN in one
            // shared state.
            CloudPrefs.setPin(activity.getApplicationContext(), -1);
            dialog.cancel();
        } else
            Toast.makeText(activity.getApplicationContext(), R.string.wrong_pin, Toast.LENGTH_SHORT).show();

    }
}
