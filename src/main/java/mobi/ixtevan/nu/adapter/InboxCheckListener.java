/*
 * Copies a checkbox's state into the selected flag of the one message it was made for, where
 * InboxAdapter.getView reads it back on each rebind.
 */
package mobi.ixtevan.nu.adapter;

import android.widget.CompoundButton;

import mobi.ixtevan.nu.model2.TransferJob;

class InboxCheckListener implements CompoundButton.OnCheckedChangeListener {
    final InboxAdapter adapter;

    InboxCheckListener(InboxAdapter adapter, TransferJob message) {
        this.adapter = adapter;
        this.message = message;
    }

    private final TransferJob message;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		message.setSelected(isChecked);
	}
}
