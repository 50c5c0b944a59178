/*
 * Receives events, either as a name with key-value parameters or as any object.
 */
package com.fendatra.util.report;

import java.util.List;

import org.apache.http.NameValuePair;

public interface Reporter {
    public void reportWithParams(String event, List<NameValuePair> params);
    public void report(Object data);
}
