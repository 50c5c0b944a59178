/*
 * ResponseHandler for ApiRequest that turns each HttpResponse into an HttpResult. It gives the
 * owner's ResponseCallback the raw response first, then the status code and body, and caches the
 * body when caching is on.
 */
package com.fendatra.util.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;

import com.fendatra.cache.ResponseCache;
import com.fendatra.util.report.UrlBuilder;

class ResultHandler implements ResponseHandler<HttpResult> {
	final ApiRequest owner;

	ResultHandler(ApiRequest apiRequester) {
		super();
		this.owner = apiRequester;
	}

	public HttpResult parseResponse(HttpResponse response) throws IOException {
		if (owner.responseListener != null) {
			// Runs before HttpResult reads the entity.
			owner.responseListener.onRawResponse(response);
		}
		HttpResult result = new HttpResult(response);

		if (owner.responseListener != null) {
			try {
				owner.responseListener.onResponse(result.statusLine.getStatusCode(), result.body);
			} catch (Exception e) {
				e.printStackTrace();
				// Returning null skips caching and leaves the task's result null, but the task
				// still reports success because executeRequest returns the handler.
				return null;
			}
		}

		if (ApiRequest.cacheMode == 0 && owner.cacheEnabled) {
			// The cache key is the URL with the params appended.
			ResponseCache.getInstance().put(UrlBuilder.appendParams(owner.getUrl(),
					owner.getParams()), result.body, 0L);
		}

		return result;
	}

	@Override
	public HttpResult handleResponse(HttpResponse response)
			throws ClientProtocolException, IOException {
		return parseResponse(response);
	}
}
