/*
 * RequestTask that always uses ResultHandler and, through the full constructors, a
 * RequestListenerAdapter that forwards task events to a RequestCallback. Those constructors also
 * set the URL and params and take a fresh client from the provider. The six-argument form stores a
 * ResponseCallback that ResultHandler feeds with each response. cacheMode is static and shared by
 * all instances.
 */
package com.fendatra.util.http;

import java.util.List;

import org.apache.http.NameValuePair;

import com.fendatra.request.BaseRequestTask;
import com.fendatra.request.RequestTask;

/**
 * @deprecated Do not use ApiRequest.
 */
@Deprecated
public class ApiRequest extends RequestTask {

	/**
	 * ResultHandler caches only while this is 0 and the instance's cacheEnabled is true, so the -1
	 * default leaves caching off.
	 */
	public static int cacheMode = -1;
	RequestCallback callback;

	ResponseCallback responseListener;

	boolean cacheEnabled = true;

	public ApiRequest() {
		super();
		// The no-argument constructor sets only the handler, with no listener, URL or method.
		setResponseHandler(new ResultHandler(this));
	}

	public ApiRequest(String url, List params, int httpMethod,
			HttpClientProvider clientProvider, RequestCallback callback) {
		this();

		this.callback = callback;

		setListener(new RequestListenerAdapter(this));

		setUrl(url);
		setParams(params);
		setHttpClient(clientProvider.createHttpClient());

		// 1 = GET, 2 = POST
		if (httpMethod == 1) {
			setMethod(1);
		} else if (httpMethod == 2) {
			setMethod(2);
		}
	}

	public ApiRequest(String url, List params,
			ResponseCallback responseCallback, int httpMethod,
			HttpClientProvider clientProvider, RequestCallback requestCallback) {

		this(url, params, httpMethod, clientProvider, requestCallback);

		this.responseListener = responseCallback;
	}

	@Override
	public BaseRequestTask addParam(String key, String value) {
		return addStringParam(key, value);
	}

	@Override
	public BaseRequestTask addParam(NameValuePair param) {
		return addPairParam(param);
	}

	public ApiRequest setCallback(RequestCallback callback) {
		this.callback = callback;
		return this;
	}

	public final ApiRequest addStringParam(String key, String value) {
		// The base method dispatches to the overridden addParam(NameValuePair), which then reaches
		// the base list through addPairParam, so the loop ends after one pass.
		super.addParam(key, value);
		return this;
	}

	public final ApiRequest addPairParam(NameValuePair param) {
		super.addParam(param);
		return this;
	}
}
