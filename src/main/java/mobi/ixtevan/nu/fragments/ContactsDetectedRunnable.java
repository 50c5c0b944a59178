/*
 * On the UI thread, redraws the contact list once detection has ended and hides the activity's
 * progress indicator.
 */
package mobi.ixtevan.nu.fragments;

class ContactsDetectedRunnable implements Runnable {
	final ContactsDetectedListener outer;

	ContactsDetectedRunnable(final ContactsDetectedListener outer) {
	    this.outer = outer;
	}

	@Override
	public void run() {
		outer.outer.refreshList();
		outer.outer.getBaseActivity().hideProgress();
	}
}
