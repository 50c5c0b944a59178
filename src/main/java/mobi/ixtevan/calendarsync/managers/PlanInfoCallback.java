/*
 * Copies a ShareTextResponse onto the AccountManager's plan fields. sms body becomes the plan
 * name, email body the id, email subject the type, image URL the price, share text the period and
 * twitter text the currency. No event is published afterwards.
 */
package mobi.ixtevan.calendarsync.managers;

import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.model.ShareTextResponse;

class PlanInfoCallback extends RequestCallback {

	final AccountManager accountManager;

	PlanInfoCallback(AccountManager manager, boolean flag) {
		super(flag);
		accountManager = manager;
	}

	@Override
	public void onSuccess(Object obj) {
		super.onSuccess(obj);
		ShareTextResponse response = (ShareTextResponse) obj;
		accountManager.planName = response.smsBody;
		accountManager.planId = response.emailBody;
		accountManager.planType = response.emailSubject;
		accountManager.planPrice = response.imageUrl;
		accountManager.planPeriod = response.shareText;
		accountManager.planCurrency = response.twitterText;
	}
}
