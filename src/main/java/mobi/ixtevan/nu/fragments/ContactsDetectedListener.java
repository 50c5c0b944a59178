/*
 * Forwards every event from the contact manager's "endDetectContacts" subscription to the UI
 * thread as a ContactsDetectedRunnable, since list views must be touched there.
 */
package mobi.ixtevan.nu.fragments;

import mobi.ixtevan.nu.events.Event;
import mobi.ixtevan.nu.events.EventListener;

class ContactsDetectedListener implements EventListener {
	final ContactShareFragment outer;

	ContactsDetectedListener(final ContactShareFragment outer) {
	    this.outer = outer;
	}

	@Override
	public void onEvent(Event event) {
		outer.getBaseActivity().runOnUiThread(
				new ContactsDetectedRunnable(this));
	}
}
