/*
 * Builds and runs one HTTP GET or POST on an AsyncTask background thread, with its settings
 * collected through chained setters. start() passes optional pairs to the task. doInBackground
 * copies them into a NameValuePair array, and executeRequest appends them to params, reports the
 * URL and params, runs performRequest and stores the handler's output in result. executeRequest
 * then returns the response handler itself, or null if anything threw. performRequest reads the
 * method, URL, client and handler through getters that throw when these are unset, so setMethod,
 * setUrl, setHttpClient and setResponseHandler must all be called before start.
 */
package com.fendatra.request;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.message.BasicNameValuePair;

import com.fendatra.util.report.UrlBuilder;

/**
 * This class represents a network, AsyncTask based request.
 * 
 * It receives a ResponseHandler (obtain this interface from where you want) and uses it 
 * to parse the request response
 */
public abstract class BaseRequestTask extends AsyncTask {

	/**
	 * Stays 0 until setMethod receives 1 or 2, and getMethod throws while it is 0.
	 */
	private int requestMethod;
	private String url;
	private List params;
	private AbstractHttpClient httpClient;
	private ResponseHandler responseHandler;

	private List headers;

	private Object result;

	// 1 = GET, 2 = POST
	public final BaseRequestTask setMethod(int requestMethod) {
		// Other values are ignored and the previous method is kept; for example setMethod(3) after
		// setMethod(2) leaves the task as a POST.
		if (requestMethod == 2
				|| requestMethod == 1) {
			this.requestMethod = requestMethod;
		}

		return this;
	}

	public final BaseRequestTask setUrl(String url) {
		this.url = url;
		return this;
	}

	public BaseRequestTask addParam(String key, String value) {
		return addParam(new BasicNameValuePair(key, value));
	}

	/**
	 * Replaces the list wholesale, and later addParam calls append to this same list, so the list
	 * passed in must accept add.
	 */
	public final BaseRequestTask setParams(List params) {
		this.params = params;
		return this;
	}

	public BaseRequestTask addParam(NameValuePair param) {
		// Creating the list lazily lets the first addParam on a fresh task work.
		if (params == null) {
			params = new ArrayList<NameValuePair>();
		}

		params.add(param);

		return this;
	}

	public final BaseRequestTask setResponseHandler(
			ResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
		return this;
	}

	public final BaseRequestTask setHttpClient(AbstractHttpClient httpClient) {
		this.httpClient = httpClient;
		return this;
	}

	public List getParams() {
		return params;
	}

	/**
	 * Every exception is caught, so a missing setter, a network error or a handler exception all
	 * end as a null return, which RequestTask treats as failure.
	 */
	protected final ResponseHandler executeRequest(NameValuePair... pairs) {
		try {
			ResponseHandler handler = null;
			if (pairs != null && pairs.length != 0) {
				for (int i = 0; i < pairs.length; i++) {
					addParam(pairs[i]);
				}
			}

			// The reporter sees params after the pairs given to start() have been merged in.
			UrlBuilder.getReporter().reportWithParams(url, params);
			// result holds the response handler's return value, not the raw HttpResponse; if
			// performRequest throws, result keeps its previous value.
			result = performRequest();

			if (result != null) {
				UrlBuilder.getReporter().report(result);
			}

			// The handler, not result, is returned, so onPostExecute can tell success (non-null)
			// from failure (null).
			handler = getResponseHandler();

			return handler;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	protected List getHeaders() {
		return headers;
	}

	/**
	 * Start the request task with the given parameters
	 * 
	 * @param pairs
	 *            the parameters
	 */
	@SuppressLint({ "NewApi", "NewApi" })
	public void start(NameValuePair... pairs) {
		// From API 11 on, execute() runs tasks one at a time, so the thread pool executor lets
		// several requests run in parallel.
		if (Build.VERSION.SDK_INT < 11) {
			execute(pairs);
		} else {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pairs);
		}
	}

	private Object performRequest() throws IOException {
		HttpUriRequest httpRequest = null;
		List buildTimeparams = getParams();
		List headers = getHeaders();
		String url = getUrl();

		switch (getMethod()) {
		case 1:
			if (buildTimeparams != null && buildTimeparams.size() > 0) {
				if (!url.endsWith("?")) {
					url += "?";
				}

				// construir los pares x=y&a=b...
				url += URLEncodedUtils.format(buildTimeparams, "utf-8");
			}

			httpRequest = new HttpGet(url);
			break;

		case 2:
			httpRequest = new HttpPost(url);
			// For POST, params go into a form-urlencoded body and the URL is used unchanged.
			if (buildTimeparams != null && buildTimeparams.size() > 0) {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						buildTimeparams, "UTF-8");
				((HttpPost) httpRequest).setEntity(entity);
			}
			break;

		// Not reached in practice, because getMethod throws first for anything but 1 or 2.
		default:
			throw new ClientProtocolException(
					"Unknown TYPE! Use TYPE_GET or TYPE_POST");
		}

		// Each header element is cast to NameValuePair, so any other type throws a
		// ClassCastException, which executeRequest catches.
		if (headers != null && headers.size() != 0) {
			for (int i = 0; i < headers.size(); i++) {
				httpRequest.addHeader(((NameValuePair) headers.get(i))
						.getName(), ((NameValuePair) headers.get(i)).getValue());
			}
		}

		AbstractHttpClient client = getHttpClient();
		// A retry count of 0 means a failed request is attempted once; this changes the client
		// object that was passed to setHttpClient.
		client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0,
				false));
		// Executing with a handler lets the client consume the response and return the handler's
		// value.
		return client.execute(httpRequest, getResponseHandler());
	}

	protected ResponseHandler getResponseHandler() {
		if (responseHandler == null) {
			throw new RuntimeException(
					"Trying to run a RequestTask without a Response Handler. Call setResponseHandler");
		}
		return responseHandler;
	}

	protected AbstractHttpClient getHttpClient() {
		if (httpClient == null) {
			throw new RuntimeException(
					"Trying to run a RequestTask without a Http Client. Call setHttpClient");
		}
		return httpClient;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// start() passes a NameValuePair[], but execute() with no pairs passes an Object[], so the
		// pairs are copied into a NameValuePair[].
		return executeRequest(java.util.Arrays.copyOf(params, params.length, NameValuePair[].class));
	}

	public String getUrl() {
		if (url == null) {
			throw new RuntimeException(
					"Trying to run a RequestTask without setting a Url. Call setUrl");
		}
		return url;
	}

	protected int getMethod() {
		if (requestMethod != 2
				&& requestMethod != 1) {
			throw new RuntimeException(
					"Trying to run a RequestTask without setting a method. Call setMethod");
		}

		return requestMethod;
	}

	/**
	 * Returns the object produced by the response handler of the last
	 * executed request
	 * 
	 * @return the request result
	 */
	public final Object getResult() {
		return result;
	}
}
