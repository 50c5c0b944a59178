package com.fendatra.util.http;

import org.apache.http.impl.client.AbstractHttpClient;

/**
 * Provider for getting an {@link AbstractHttpClient} on demand to use with a request
 */
public interface HttpClientProvider {

	/**
	 * Create an HttpClient to use in a API request.
	 */
	public AbstractHttpClient createHttpClient();

}
