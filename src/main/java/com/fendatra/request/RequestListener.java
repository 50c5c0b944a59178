package com.fendatra.request;

import org.apache.http.client.ResponseHandler;

/**
 * RequestTask calls these on the main thread, from onPreExecute and onPostExecute, and only when a
 * listener is set.
 */
public interface RequestListener {

	/**
	 * Called when the http request starts
	 * 
	 * @param task
	 *            the task that started executing
	 */
	public void onRequestStart(RequestTask task);

	/**
	 * Called when the http request finishes successfully and a result is ready
	 * to be used
	 * 
	 * @param task
	 *            the task that finished
	 * @param resultHandler
	 *            the response handler of the task. The result is available
	 *            through {@code RequestTask#getResult()}
	 */
	public void onRequestSuccess(RequestTask task, ResponseHandler resultHandler);

	/**
	 * Called when the http request fails for some reason
	 * 
	 * @param task
	 *            the task that failed
	 */
	public void onRequestFailure(RequestTask task);
}
