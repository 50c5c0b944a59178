package com.fendatra.util.http;

import org.apache.http.HttpResponse;
import org.json.JSONException;

/**
 * Callback for receiving lower-level Http Responses
 * @deprecated Do not use ApiRequest.
 */
@Deprecated
public interface ResponseCallback {
	/**
	 * Called on the background thread; throwing makes the task's result null and skips caching.
	 */
	public void onResponse(int responseCode, String body) throws JSONException;

	public void onRawResponse(HttpResponse response);
}
