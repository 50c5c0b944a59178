/*
 * Adds optional listener callbacks on the UI thread to BaseRequestTask. onPreExecute reports the
 * start, and onPostExecute casts the background result to a ResponseHandler, reporting failure
 * when it is null and success otherwise.
 */
package com.fendatra.request;

import org.apache.http.client.ResponseHandler;

public class RequestTask extends BaseRequestTask {
	private RequestListener listener;

	public final RequestTask setListener(RequestListener responseListener) {
		this.listener = responseListener;
		return this;
	}

	protected final void deliverResult(ResponseHandler handler) {
		super.onPostExecute(handler);
		if (listener != null) {
			if (handler == null) {
				listener.onRequestFailure(this);
			} else {
				// Passes the configured handler, which is the same object executeRequest returned.
				listener.onRequestSuccess(this, getResponseHandler());
			}
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((ResponseHandler) result);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (listener != null) {
			listener.onRequestStart(this);
		}
	}

}
