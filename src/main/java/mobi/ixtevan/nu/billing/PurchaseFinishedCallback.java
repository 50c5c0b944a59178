/*
 * Gets launchPurchaseFlow's outcome, at once on failure or from handleActivityResult.
 */
package mobi.ixtevan.nu.billing;

public interface PurchaseFinishedCallback {
	/** purchase is null unless result is a success. */
	void onPurchaseFinished(BillingResult result, Purchase purchase);
}
