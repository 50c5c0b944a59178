/*
 * Keeps the account state that other code reads directly from public fields: the inbox flag,
 * subscription flag, storage sizes, plan lists, plan info and country code. Each refresh method
 * starts a CloudApi request. Its callback writes the result into these fields and usually
 * publishes a named EmptyEvent on this EventBus. Callers therefore start a refresh and then listen
 * for the event, since no method returns the new values. One shared instance is kept, and it holds
 * the context of the first getInstance call.
 */
package mobi.ixtevan.calendarsync.managers;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseArray;

import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.events.EmptyEvent;
import mobi.ixtevan.nu.events.EventBus;
import mobi.ixtevan.nu.model.ApiResponse;
import mobi.ixtevan.nu.model.SubscriptionResponse;

public class AccountManager extends EventBus {

	protected static AccountManager instance = null;
	protected Context context;
	public boolean hasInbox = false, subscribed = false;
	public SparseArray mailboxes, plans, planDetails;
	public long usedSize = 0, totalSize = 0, sizeLimit = -1;
	public String countryCode = "", planName = "", planType = "", planId = "",
			planPeriod = "", planPrice = "", planCurrency = "";

	public AccountManager(Context context) {
		this.context = context;
	}

	/**
	 * Later calls ignore their context argument and return the instance built by the first call.
	 */
	public static AccountManager getInstance(Context context) {
		if (instance == null) {
			instance = new AccountManager(context);
		}
		return instance;
	}

	public void refreshCountryCode() {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String iso = tm.getSimCountryIso();
		// A null SIM country ISO becomes an empty string, so the request always receives a value.
		if (iso == null)
			iso = "";

		CloudApi.newCountryCode(context, iso)
				.setCallback(new CountryCodeCallback(this, false))
				.start();
	}

	public boolean onSubscriptionChecked(ApiResponse response) {
		// subscribed is false only when the response status's device id equals 40; any other value
		// counts as subscribed.
		subscribed = response.status.getDeviceId() != 40;
		Log.v("Jordan", subscribed ? "is subscibed" : "is not subscribed");
		publish(new EmptyEvent("notSubscribed"));

		return subscribed;
	}

	public boolean onSizeChanged(SubscriptionResponse response) {
		subscribed = response.subscribed;
		usedSize = response.sizeUsed;
		totalSize = response.totalSize;
		sizeLimit = response.expiry;
		publish(new EmptyEvent("changedSize"));

		return subscribed;
	}

	public void refreshMailbox() {
		CloudApi.newUserInbox(context)
				.setCallback(new MailboxCallback(this, false)).start();
	}

	public void refreshPlans() {
		// Both maps are replaced with empty ones before the request. Readers see no plans until
		// PlansCallback fills them in, and they stay empty if the request fails.
		plans = new SparseArray<>();
		planDetails = new SparseArray<>();

		CloudApi.newPlans(context)
				.setCallback(new PlansCallback(this, false)).start();
	}

	public void refreshSize() {
		CloudApi.newCheckSubscription(context)
				.setCallback(new SizeCallback(this, false)).start();
	}

	public void refreshPlanInfo() {
		CloudApi.newShare(context)
				.setCallback(new PlanInfoCallback(this, false)).start();
	}
}
