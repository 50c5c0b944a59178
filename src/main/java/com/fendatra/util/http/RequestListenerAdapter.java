/*
 * Turns RequestListener events into RequestCallback calls for its ApiRequest, and does nothing
 * when no callback is set.
 */
package com.fendatra.util.http;

import org.apache.http.client.ResponseHandler;

import com.fendatra.request.RequestListener;
import com.fendatra.request.RequestTask;

class RequestListenerAdapter implements RequestListener {
	final ApiRequest owner;

	RequestListenerAdapter(ApiRequest apiRequester) {
		this.owner = apiRequester;
	}

	public void onRequestStart(RequestTask task) {
		if (owner.callback != null) {
			owner.callback.onStart();
		}
	}

	public void onRequestSuccess(RequestTask task, ResponseHandler handler) {
		if (owner.callback != null) {
			if (owner.responseListener != null) {
				// When a ResponseCallback is set, onSuccess receives that callback object rather
				// than the body.
				owner.callback.onSuccess(owner.responseListener);
			} else {
				// The result is the HttpResult built by ResultHandler, and its body may be null.
				owner.callback.onSuccess(((HttpResult) task.getResult()).body);
			}
		}
	}

	public void onRequestFailure(RequestTask task) {
		if (owner.callback != null) {
			owner.callback.onFailure();	
		}
	}
}
