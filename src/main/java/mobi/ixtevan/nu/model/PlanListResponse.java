/*
 * Fills two maps from a plan reply: available plans as ContentStats and the user's current plans
 * as SyncStats, both keyed by plan id. Both maps are rebuilt on every call. Each array is read
 * only when its count field is positive.
 */
package mobi.ixtevan.nu.model;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import mobi.ixtevan.nu.model2.ContentStats;
import mobi.ixtevan.nu.model2.SyncStats;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class PlanListResponse extends ApiResponse {
	public SparseArray plans;
	public SparseArray currentPlans;

	@Override
	public void onResponse(int statusCode, String response) throws JSONException {
		super.onResponse(statusCode, response);
		plans = new SparseArray();
		currentPlans = new SparseArray();
		JSONObject json = new JSONObject(response);
		// "plancount" must be present. A count of 0 skips "plans" even when that array has
		// entries.
		if (json.getInt("plancount") > 0) {
			JSONArray jsonArray = json.getJSONArray("plans");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				int planId = (jsonObj.has("planid") ? jsonObj.getInt("planid") : -1);
				long size = (jsonObj.has("sizeValue") ? jsonObj.getLong("sizeValue") : 0);
				double price = (jsonObj.has("priceValue") ? jsonObj.getDouble("priceValue") : 0);
				int duration = (jsonObj.has("durationValue") ? jsonObj.getInt("durationValue") : 0);
				String description = (jsonObj.has("description") ? jsonObj.getString("description") : "");
				int isFree = (jsonObj.has("free") ? jsonObj.getInt("free") : 0);
				ContentStats plan = new ContentStats();
				// The fields go to differently named setters: plan id to count, price to ratio,
				// duration to level, description to label, and a free value equal to 1 to enabled.
				plan.setCount(planId);
				plan.setSize(size);
				plan.setRatio(price);
				plan.setLevel(duration);
				plan.setLabel(description);
				plan.setEnabled(isFree == 1);
				plans.put(planId, plan);
			}
		}
		// "currentplancount" is required too. A JSONException here leaves plans filled but
		// currentPlans empty.
		if (json.getInt("currentplancount") > 0) {
			JSONArray jsonArray = json.getJSONArray("currentplans");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				int planId = (jsonObj.has("planid") ? jsonObj.getInt("planid") : -1);
				long size = (jsonObj.has("sizeValue") ? jsonObj.getLong("sizeValue") : 0);
				double price = (jsonObj.has("priceValue") ? jsonObj.getDouble("priceValue") : 0);
				int duration = (jsonObj.has("durationValue") ? jsonObj.getInt("durationValue") : 0);
				String description = (jsonObj.has("description") ? jsonObj.getString("description") : "");
				int isFree = (jsonObj.has("free") ? jsonObj.getInt("free") : 0);
				long start = (jsonObj.has("used") ? jsonObj.getLong("used") : 0);
				long end = (jsonObj.has("total") ? jsonObj.getLong("total") : 0);
				long timestamp = (jsonObj.has("expiry") ? jsonObj.getLong("expiry") : 0);
				long dTime = (jsonObj.has("subscribedate") ? jsonObj.getLong("subscribedate") : 0);
				// An "expired" value of 1 marks the subscription finished; an absent key or any
				// other number leaves it unfinished.
				boolean subscribed = (jsonObj.has("expired") ? (jsonObj.getInt("expired") == 1) : false);
				SyncStats subscription = new SyncStats();
				subscription.setPlanId(planId);
				subscription.setSize(size);
				subscription.setPrice(price);
				subscription.setDurationValue(duration);
				subscription.setDescription(description);
				subscription.setFree(isFree == 1);
				// "used" and "total" go to start and end time, "expiry" goes to last sync and
				// "subscribedate" goes to duration.
				subscription.setStartTime(start);
				subscription.setEndTime(end);
				subscription.setLastSync(timestamp);
				subscription.setDuration(dTime);
				subscription.setFinished(subscribed);
				// A repeated plan id keeps only the last entry, and so do several entries lacking
				// "planid", which all share key -1.
				currentPlans.put(planId, subscription);
			}
		}
	}
}
