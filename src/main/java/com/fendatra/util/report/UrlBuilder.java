/*
 * Supplies the active Reporter, falling back to a shared no-op one, and appends form-encoded
 * parameters to a URL string.
 */
package com.fendatra.util.report;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class UrlBuilder {
    private static Reporter reporter = null;
    private static Reporter debugReporter = null;
    private static Reporter testReporter = null;
    private static Reporter fallbackReporter = null;
    private static Reporter defaultReporter = null;

    public static Reporter getReporter() {
        // While reporter is null, the same NoOpReporter is built on the first call and then
        // reused.
        return reporter == null ? createDefaultReporter() : reporter;
    }

    public static String appendParams(String url, List<NameValuePair> params) {
        // Only a trailing '?' is detected; for example, "events" with a=1 and b=2 becomes
        // "events?a=1&b=2".
        String retVal = !url.endsWith("?") ? url + "?" : url;
        retVal += URLEncodedUtils.format(params, "utf-8");

        return retVal;
    }

    private static Reporter createDefaultReporter() {
        if (defaultReporter == null) {
            defaultReporter = new NoOpReporter();
        }
        return defaultReporter;
    }
}
