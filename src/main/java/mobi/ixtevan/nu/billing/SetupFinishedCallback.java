/*
 * Gets startSetup's outcome, from the service connection or at once when binding fails.
 */
package mobi.ixtevan.nu.billing;

public interface SetupFinishedCallback {
	void onSetupFinished(BillingResult result);
}
