/*
 * Runnable that BaseActivity posts to its main-thread Handler to build and show an AlertDialog
 * with a title, a message and one neutral OK button.
 */
package com.fendatra.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

class MessageDialogRunnable implements Runnable {
	final BaseActivity activity;
	private final String title;
	private final String message;
	private final DialogInterface.OnDismissListener dismissListener;

	MessageDialogRunnable(BaseActivity act, String title, String message,
			DialogInterface.OnDismissListener dismissListener) {
		super();
		this.activity = act;
		this.title = title;
		this.message = message;
		this.dismissListener = dismissListener;
	}

	public void run() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				activity.context);
		AlertDialog dialog = dialogBuilder.create();

		dialog.setTitle(title);
		dialog.setMessage(message);

		// With a null listener, dismissal triggers no callback.
		if (dismissListener != null) {
			dialog.setOnDismissListener(dismissListener);
		}

		dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
				activity.getString(android.R.string.ok),
				new DismissClickListener(this));

		dialog.show();
	}
}
