/*
 * Gates the home page PIN dialog. The dialog is dismissed only when the entry is four digits whose
 * integer value equals the stored PIN; anything else shows the wrong-PIN message and keeps the
 * dialog up.
 */
package mobi.ixtevan.app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import mobi.ixtevan.nu.util.CloudPrefs;

import org.apache.commons.lang.StringUtils;

class PinCheckListener implements View.OnClickListener {

    final HomePageActivity activity;
    private final Dialog dialog;
    private final EditText input;

    PinCheckListener(HomePageActivity activity, EditText input, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String newPin = input.getText().toString();
        // The comparison is between integers, so a stored value of 123 matches the entry 0123.
        if (newPin.length() == 4 && StringUtils.isNumeric(newPin) &&
                Integer.parseInt(newPin) == CloudPrefs.getPin(activity.getApplicationContext()))
            dialog.dismiss();
        else
            Toast.makeText(activity.getApplicationContext(), R.string.wrong_pin, Toast.LENGTH_SHORT).show();

    }
}
