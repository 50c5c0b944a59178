/*
 * Shows a short toast (duration 0 is Toast.LENGTH_SHORT) saying there are no contacts, then
 * finishes the owner's activity.
 */
package mobi.ixtevan.nu.fragments;

import android.widget.Toast;

class NoContactsRunnable implements Runnable {
	final DetectContactsTask outer;

	NoContactsRunnable(final DetectContactsTask outer) {
	    this.outer = outer;
	}

	@Override
	public void run() {
		Toast.makeText(outer.owner.context,
				"No contacts to share with", 0)
				.show();
		outer.owner.getBaseActivity().finish();
	}
}
