/*
 * pinClicked chooses the path. With no PIN stored it opens the new-PIN dialog; otherwise it shows
 * the pin_choices list, which SettingsChoiceListener handles. Every PIN dialog comes from
 * showPinDialog with the same layout. Each show*Dialog method attaches an OK listener, which gets
 * the input field and the dialog, and a cancel listener to match. Reset asks for confirmation
 * before anything runs.
 */
package mobi.ixtevan.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.util.CloudPrefs;
import mobi.ixtevan.nu.util.NavigationPaths;

/**
 * PIN lock (set, change, remove), the help pages, and reset of this phone's data.
 */
public class SettingsActivity extends BaseActivity {
	/** The new PIN typed in, until the confirm step matches it. */
	String pendingPin;

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_settings;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		Cloud3.sendScreen(getApplicationContext(), NavigationPaths.SETTINGS_PAGE);
	}

	public void pinClicked(View view) {
		// A stored value of -1 sends the user straight to setting a PIN. Any other value means a
		// PIN exists, and the change or remove menu is offered instead.
		if (CloudPrefs.getPin(getApplicationContext()) == -1)
			showNewPinDialog();
		else
			new AlertDialog.Builder(this).setItems(R.array.pin_choices, new SettingsChoiceListener(this)).show();
	}

	public void tutorialClicked(View view) {
		startActivity(new Intent(context, TutorialActivity.class));
	}

	public void resetClicked(View view) {
		// Nothing is reset unless the user confirms with OK, which runs ResetDataListener. Cancel
		// goes to DismissListener.
		new AlertDialog.Builder(this).setMessage(R.string.reset_confirm)
				.setPositiveButton(android.R.string.ok, new ResetDataListener(this))
				.setNegativeButton(android.R.string.cancel, new DismissListener(this)).show();
	}

	/** Shows a dialog with a PIN field and OK and cancel buttons, for the caller to wire. */
	private Dialog showPinDialog(int title) {
		Dialog dialog = new Dialog(this);
		dialog.setTitle(title);
		dialog.setContentView(R.layout.dialog_pin);
		// The content view is set before show(), so the dialog appears with the PIN layout. The
		// caller then attaches click listeners to its pinok and pincancel buttons.
		dialog.show();
		return dialog;
	}

	/**
	 * The four show*Dialog methods differ only in the title and the pair of listeners. All of them
	 * look up pininput, pinok and pincancel in dialog_pin.
	 */
	void showVerifyPinDialog() {
		Dialog dialog = showPinDialog(R.string.pin_verify_title);
		dialog.findViewById(R.id.pinok).setOnClickListener(new PinResetListener(this, (EditText) dialog.findViewById(R.id.pininput), dialog));
		dialog.findViewById(R.id.pincancel).setOnClickListener(new ResetCancelListener(this, dialog));
	}

	void showOldPinDialog() {
		Dialog dialog = showPinDialog(R.string.pin_old_title);
		dialog.findViewById(R.id.pinok).setOnClickListener(new PinEntryListener(this, (EditText) dialog.findViewById(R.id.pininput), dialog));
		dialog.findViewById(R.id.pincancel).setOnClickListener(new OldPinCancelListener(this, dialog));
	}

	void showNewPinDialog() {
		Dialog dialog = showPinDialog(R.string.pin_new_title);
		dialog.findViewById(R.id.pinok).setOnClickListener(new NewPinListener(this, (EditText) dialog.findViewById(R.id.pininput), dialog));
		dialog.findViewById(R.id.pincancel).setOnClickListener(new NewPinCancelListener(this, dialog));
	}

	void showConfirmPinDialog() {
		Dialog dialog = showPinDialog(R.string.pin_confirm_title);
		dialog.findViewById(R.id.pinok).setOnClickListener(new PinConfirmListener(this, (EditText) dialog.findViewById(R.id.pininput), dialog));
		dialog.findViewById(R.id.pincancel).setOnClickListener(new ConfirmPinCancelListener(this, dialog));
	}
}
