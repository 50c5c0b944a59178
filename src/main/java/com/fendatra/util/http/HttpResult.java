/*
 * Reads a response's body as a UTF-8 string, or null when there is no entity, and keeps its status
 * line; reading the body consumes the entity. toString returns the body and can therefore return
 * null.
 */
package com.fendatra.util.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.util.EntityUtils;

class HttpResult {
	String body;
	StatusLine statusLine;

	public HttpResult(HttpResponse response) throws IOException {
		body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
		statusLine = response.getStatusLine();
	}

	@Override
	public String toString() {
		return body;
	}
}
