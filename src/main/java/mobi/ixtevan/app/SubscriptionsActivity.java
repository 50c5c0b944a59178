/*
 * Lists plans and runs the purchase flow for them. init subscribes loadListener to the account
 * manager's plan updates, starts billing setup and asks for a refresh, leaving the screen in its
 * loading state until the update arrives. Store results come back through onActivityResult to
 * billingHelper, and provisioning sends the token to the server with SubscribeCallback. The
 * listeners are fields built once with this activity, and onDestroy must undo the subscription and
 * the billing setup that init made.
 */
package mobi.ixtevan.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import mobi.ixtevan.calendarsync.managers.AccountManager;
import mobi.ixtevan.nu.adapter.PlansAdapter;
import mobi.ixtevan.nu.base.BaseActivity;
import mobi.ixtevan.nu.billing.BillingHelper;
import mobi.ixtevan.nu.billing.Purchase;
import mobi.ixtevan.nu.cloud.CloudApi;
import mobi.ixtevan.nu.model.DialogResponse;
import mobi.ixtevan.nu.util.CloudPrefs;

/**
 * The plans on offer and the user's own. A chosen plan goes to the server, whose answer may ask to
 * buy it through the store; a bought plan is then provisioned on the server with its purchase token.
 */
public class SubscriptionsActivity extends BaseActivity {
	BillingHelper billingHelper;
	final PurchaseFinishedListener billingListener = new PurchaseFinishedListener(this);
	// consume's callback, which provisions the consumed in-app item
	final ConsumeFinishedListener inventoryListener = new ConsumeFinishedListener(this);
	/** The server's answer for the plan chosen last. */
	DialogResponse selectedPlan;
	AccountManager accountManager;
	PlansAdapter subscriptionAdapter;
	ListView plansList;
	final SubscriptionItemClickListener clickListener = new SubscriptionItemClickListener(this);
	final SubscriptionsLoadListener loadListener = new SubscriptionsLoadListener(this);

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.activity_subscriptions;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		plansList = (ListView) findViewById(R.id.plans);
		accountManager = AccountManager.getInstance(getApplicationContext());
		// onDestroy removes this same key and listener pair, so the two calls must stay in step if
		// either changes.
		accountManager.subscribe("plansUpdated", loadListener);
		billingHelper = new BillingHelper(this);
		billingHelper.startSetup(new SetupFinishedListener(this));
		// The plans are not returned here; they arrive later through loadListener, after
		// showLoading has been called.
		refreshPlans();
	}

	void refreshPlans() {
		showLoading();
		accountManager.refreshPlans();
	}

	void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	void provisionSubscription(String purchaseToken) {
		showLoading();
		// The loading state is shown before the request is sent, and SubscribeCallback receives
		// the server's answer.
		CloudApi.newProvisionSubscription(context, purchaseToken).setCallback(new SubscribeCallback(this)).execute();
	}

	/**
	 * True when the purchase is of the chosen plan's product and carries this session's token, which
	 * PurchaseFlowRunnable gave the store as the purchase's payload.
	 */
	boolean isCurrentPlan(Purchase purchase) {
		// selectedPlan must already hold a server answer when this runs, since its productId is
		// read directly.
		return purchase.getProductId().equals(selectedPlan.productId)
				&& purchase.getDeveloperPayload().equals(CloudPrefs.getSessionToken(getApplicationContext(), ""));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The helper sees the result first; only results it does not claim, or every result once
		// the helper has been disposed and nulled, reach the superclass.
		if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		accountManager.unsubscribe("plansUpdated", loadListener);
		billingHelper.dispose();
		// Nulling after dispose lets onActivityResult pass any late result straight to the
		// superclass.
		billingHelper = null;
		super.onDestroy();
	}
}
