/*
 * Reporter that drops every event and payload; UrlBuilder returns it when no other reporter is
 * set.
 */
package com.fendatra.util.report;

import java.util.List;

import org.apache.http.NameValuePair;

class NoOpReporter implements Reporter {

    @Override
    public void report(Object o) {
        // Intentional no-op
    }

    @Override
    public void reportWithParams(String event, List<NameValuePair> params) {
        // Intentional no-op
    }


}
