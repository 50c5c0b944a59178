/*
 * Pairs a store response code with a message; isSuccess holds only for 0, so negative codes count
 * as failures too.
 */
package mobi.ixtevan.nu.billing;

/**
 * The store's answer to a billing call: its response code (0 is success) and a description.
 */
public class BillingResult {
	final int response;
	final String message;

	BillingResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		// E.g. "Consumed (response 0)".
		return message + " (response " + response + ")";
	}
}
