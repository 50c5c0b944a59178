/*
 * Parses the store's purchase JSON once in its constructor and keeps four read-only fields; the
 * item type comes from the caller, not the JSON.
 */
package mobi.ixtevan.nu.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store's buy screen reports it (its INAPP_PURCHASE_DATA).
 */
public class Purchase {
	final String itemType;
	final String productId;
	final String developerPayload;
	final String purchaseToken;

	Purchase(String itemType, String purchaseData) throws JSONException {
		JSONObject json = new JSONObject(purchaseData);
		this.itemType = itemType;
		// optString yields an empty string for a missing key; unparsable data throws
		// JSONException, which handleActivityResult reports as -1002.
		productId = json.optString("productId");
		developerPayload = json.optString("developerPayload");
		purchaseToken = json.optString("purchaseToken");
	}

	public String getItemType() {
		return itemType;
	}

	public String getProductId() {
		return productId;
	}

	/** The extra data given to launchPurchaseFlow, sent back by the store with the purchase. */
	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	@Override
	public String toString() {
		return itemType + " " + productId;
	}
}
