/*
 * Stores the message list from a MessageListResponse as the AccountManager's mailboxes, works out
 * whether any message is unread, and publishes mailboxUpdated once hasInbox is set.
 */
package mobi.ixtevan.calendarsync.managers;

import mobi.ixtevan.nu.events.EmptyEvent;
import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.model.MessageListResponse;
import mobi.ixtevan.nu.model2.TransferJob;

class MailboxCallback extends RequestCallback {

	final AccountManager accountManager;

	MailboxCallback(AccountManager manager, boolean flag) {
		super(flag);
		accountManager = manager;
	}

	@Override
	public void onSuccess(Object obj) {
		super.onSuccess(obj);
		MessageListResponse messageListReponse = (MessageListResponse) obj;
		accountManager.mailboxes = messageListReponse.messages;
		// Reset before the scan so that a true value left by an earlier refresh does not survive a
		// list with no unread messages.
		accountManager.hasInbox = false;
		// The scan stops at the first message whose read value parses to 0. An empty list leaves
		// hasInbox false, and a non-numeric read value throws NumberFormatException.
		for (int i = 0; i < messageListReponse.messages.size(); i++) {
			if (Integer.parseInt(((TransferJob) messageListReponse.messages
					.valueAt(i)).getRead()) == 0) {
				accountManager.hasInbox = true;
				break;
			}
		}
		accountManager.publish(new EmptyEvent("mailboxUpdated"));
	}
}
