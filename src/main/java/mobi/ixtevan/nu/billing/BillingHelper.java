/*
 * Wraps the store's billing service for one purchase at a time. startSetup binds the service and
 * reports support; launchPurchaseFlow needs that binding, gets a buy intent and remembers the
 * request code, item type and listener; handleActivityResult uses that state once and turns the
 * screen's result into a Purchase. dispose unbinds and drops all state.
 */
package mobi.ixtevan.nu.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

/**
 * Buys through the store's in-app billing service (version 3): binds the service, starts the
 * store's buy screen, reads the purchase from the screen's result (handed on by the activity's
 * onActivityResult) and consumes bought in-app items.
 */
public class BillingHelper {
	/**
	 * The application context, so the binding does not hold on to an activity.
	 */
	final Context context;
	/**
	 * Null until the connection reports in, and again after disconnection or dispose.
	 */
	IInAppBillingService service;
	ServiceConnection connection;
	/**
	 * requestCode, itemType and purchaseListener describe the one purchase under way; a new launch
	 * overwrites them.
	 */
	int requestCode;
	String itemType;
	PurchaseFinishedCallback purchaseListener;

	public BillingHelper(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Binds the store's billing service; listener hears whether it sells in-app items to this app.
	 */
	public void startSetup(final SetupFinishedCallback listener) {
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				// Starts at 3, the code also used below when binding fails, and stays there if
				// asInterface yields no service; a RemoteException gives -1001; only 0 reads as
				// setup success.
				int response = 3;
				try {
					if (service != null)
						response = service.isBillingSupported(3, context.getPackageName(), "inapp");
				} catch (RemoteException e) {
					response = -1001;
				}
				listener.onSetupFinished(new BillingResult(response, response == 0 ? "Setup successful"
						: "Billing is not available"));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// When bindService refuses, the connection is dropped so dispose will not unbind it, and
		// the listener hears at once rather than from onServiceConnected.
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			connection = null;
			listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device"));
		}
	}

	/**
	 * Opens the store's buy screen for sku; its answer arrives through handleActivityResult with
	 * requestCode. extraData comes back with the purchase as its developer payload.
	 */
	public void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
			PurchaseFinishedCallback listener, String extraData) {
		if (service == null) {
			listener.onPurchaseFinished(new BillingResult(3, "Billing is not available"), null);
			return;
		}
		try {
			Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, itemType, extraData);
			// A nonzero code ends the flow here with no state stored.
			int response = buy.getInt("RESPONSE_CODE");
			if (response != 0) {
				listener.onPurchaseFinished(new BillingResult(response, "Unable to buy " + sku), null);
				return;
			}
			// Stored before the buy screen starts so handleActivityResult can match its result.
			this.requestCode = requestCode;
			this.itemType = itemType;
			purchaseListener = listener;
			PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		} catch (RemoteException | IntentSender.SendIntentException e) {
			purchaseListener = null;
			listener.onPurchaseFinished(new BillingResult(-1001, "Failed to start the purchase: " + e), null);
		}
	}

	/**
	 * Takes the buy screen's result; false when the result is not for the purchase under way.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode || purchaseListener == null)
			return false;
		PurchaseFinishedCallback listener = purchaseListener;
		// Cleared before the callback, so a repeated result with the same code returns false.
		purchaseListener = null;
		// No intent gives 6 and a missing RESPONSE_CODE extra counts as 0; a result code other
		// than RESULT_OK with response 0 is reported as 1, e.g. RESULT_CANCELED with an intent
		// lacking the extra gives 1, and with no intent gives 6.
		int response = data == null ? 6 : data.getIntExtra("RESPONSE_CODE", 0);
		if (resultCode != Activity.RESULT_OK || response != 0) {
			listener.onPurchaseFinished(new BillingResult(response == 0 ? 1 : response, "Purchase not made"), null);
			return true;
		}
		try {
			listener.onPurchaseFinished(new BillingResult(0, "Purchase made"),
					new Purchase(itemType, data.getStringExtra("INAPP_PURCHASE_DATA")));
		} catch (JSONException e) {
			listener.onPurchaseFinished(new BillingResult(-1002, "Unreadable purchase data"), null);
		}
		return true;
	}

	/**
	 * Uses up a bought in-app item at the store, so that it can be bought again.
	 */
	public void consume(Purchase purchase, ConsumeFinishedCallback listener) {
		int response;
		try {
			// Needs the service bound by startSetup; the listener is called on the calling thread
			// once the service answers.
			response = service.consumePurchase(3, context.getPackageName(), purchase.getPurchaseToken());
		} catch (RemoteException e) {
			response = -1001;
		}
		listener.onConsumeFinished(purchase, new BillingResult(response, response == 0 ? "Consumed"
				: "Could not consume " + purchase.getProductId()));
	}

	public void dispose() {
		// connection is null when setup never ran or binding failed, so only a live binding is
		// unbound.
		if (connection != null)
			context.unbindService(connection);
		connection = null;
		service = null;
		purchaseListener = null;
	}
}
