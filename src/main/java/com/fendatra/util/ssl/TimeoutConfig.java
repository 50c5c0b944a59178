/*
 * Abstract HttpClientProvider base that holds connect and read timeout values, each 10000 until
 * set; the setters accept any int without checks.
 */
package com.fendatra.util.ssl;

import com.fendatra.util.http.HttpClientProvider;

public abstract class TimeoutConfig implements HttpClientProvider {

    private int connectTimeout = 10000;
    private int readTimeout = 10000;

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

}
