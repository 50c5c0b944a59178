/*
 * Receives the purchase given to consume and the service's response for it.
 */
package mobi.ixtevan.nu.billing;

public interface ConsumeFinishedCallback {
	void onConsumeFinished(Purchase purchase, BillingResult result);
}
