package com.fendatra.util.http;

/**
 * Callback for receiving {@link ApiRequest} events
 * @deprecated Do not use ApiRequest.
 */
@Deprecated
public interface RequestCallback {
	public void onStart();
	/**
	 * result is the body string, or the ResponseCallback when one is set.
	 */
	public void onSuccess(final Object result);
	public void onFailure();
}
