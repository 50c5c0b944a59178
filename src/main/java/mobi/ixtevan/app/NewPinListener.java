/*
 * First step of setting a new PIN. A four-digit entry is kept as the settings activity's
 * pendingPin for PinConfirmListener to compare against, the confirm dialog opens and this one is
 * cancelled. Any other entry shows the digits hint and leaves the dialog open.
 */
package mobi.ixtevan.app;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.apache.commons.lang.StringUtils;

class NewPinListener implements View.OnClickListener {

    final SettingsActivity activity;
    private final EditText input;
    private final Dialog dialog;

    NewPinListener(SettingsActivity activity, EditText input, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String newPin = input.getText().toString();
        // Only the format is checked here. Nothing is saved until the confirm step matches
        // pendingPin.
        if (newPin.length() == 4 && StringUtils.isNumeric(newPin)) {
            activity.pendingPin = newPin;
            activity.showConfirmPinDialog();
            dialog.cancel();
        } else
            Toast.makeText(activity.getApplicationContext(), R.string.pin_digits, Toast.LENGTH_SHORT).show();

    }
}
