/*
 * Handles the country code reply by storing the returned code in CloudPrefs and on the
 * AccountManager's countryCode field. It then publishes countryCodeUpdated so listeners know to
 * read the new value.
 */
package mobi.ixtevan.calendarsync.managers;

import mobi.ixtevan.nu.events.EmptyEvent;
import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.model.NameCodeResponse;
import mobi.ixtevan.nu.util.CloudPrefs;

class CountryCodeCallback extends RequestCallback {

	final AccountManager accountManager;

	CountryCodeCallback(AccountManager manager, boolean flag) {
		super(flag);
		accountManager = manager;
	}

	@Override
	public void onSuccess(Object obj) {
		super.onSuccess(obj);
		NameCodeResponse nameCodeReponse = (NameCodeResponse) obj;
		CloudPrefs.setCountryCode(accountManager.context, nameCodeReponse.code);
		accountManager.countryCode = nameCodeReponse.code;
		accountManager.publish(new EmptyEvent("countryCodeUpdated"));
	}
}
