/*
 * Replaces the AccountManager's plans and planDetails with the lists from a PlanListResponse, then
 * publishes plansUpdated.
 */
package mobi.ixtevan.calendarsync.managers;

import mobi.ixtevan.nu.events.EmptyEvent;
import mobi.ixtevan.nu.base.RequestCallback;
import mobi.ixtevan.nu.model.PlanListResponse;

class PlansCallback extends RequestCallback {

	final AccountManager accountManager;

	PlansCallback(AccountManager manager, boolean flag) {
		super(flag);
		accountManager = manager;
	}

	/**
	 * plansUpdated is published on failure too, so listeners always hear back. The maps then
	 * remain the empty ones that refreshPlans installed.
	 */
	@Override
	public void onError(int statusCode) {
		super.onError(statusCode);
		accountManager.publish(new EmptyEvent("plansUpdated"));
	}
	
	@Override
	public void onSuccess(Object obj) {
		super.onSuccess(obj);
		PlanListResponse response = (PlanListResponse) obj;
		accountManager.plans = response.plans;
		accountManager.planDetails = response.currentPlans;
		accountManager.publish(new EmptyEvent("plansUpdated"));
	}
}
