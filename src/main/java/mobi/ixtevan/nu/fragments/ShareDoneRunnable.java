/*
 * Always hides the progress indicator; only when AccountManager's subscribed flag is set does it
 * toast success and finish the activity, otherwise the share screen stays open.
 */
package mobi.ixtevan.nu.fragments;

import android.widget.Toast;

import mobi.ixtevan.calendarsync.managers.AccountManager;

class ShareDoneRunnable implements Runnable {
	final EndShareListener outer;

	ShareDoneRunnable(final EndShareListener outer) {
	    this.outer = outer;
	}

	@Override
	public void run() {
		outer.outer.getBaseActivity().hideProgress();
		if (AccountManager
				.getInstance(outer.outer.context).subscribed) {
			Toast.makeText(outer.outer.context,
					"Successfully shared content", 0).show();
			outer.outer.getBaseActivity().finish();
		}
	}
}
