/*
 * Passes one SubscriptionResponse to both onSizeChanged and onSubscriptionChecked.
 */
package mobi.ixtevan.calendarsync.managers;

import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.model.SubscriptionResponse;

class SizeCallback extends RequestCallback {

	final AccountManager accountManager;

	SizeCallback(AccountManager manager, boolean flag) {
		super(flag);
		accountManager = manager;
	}


	@Override
	public void onSuccess(Object obj) {
		super.onSuccess(obj);
		accountManager.onSizeChanged(((SubscriptionResponse) obj));
		// Runs second, so the final subscribed value comes from the status check and overwrites
		// the response flag set just before. Events go out as changedSize, then notSubscribed.
		accountManager.onSubscriptionChecked((SubscriptionResponse) obj);
	}
}
