/*
 * Neutral-button handler for MessageDialogRunnable that closes the dialog, which also fires any
 * dismiss listener set on it.
 */
package com.fendatra.util;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final MessageDialogRunnable dialogRunnable;

	DismissClickListener(MessageDialogRunnable dialogRunnable) {
		this.dialogRunnable = dialogRunnable;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
