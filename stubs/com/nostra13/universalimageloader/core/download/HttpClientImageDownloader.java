// Stand-in for universal-image-loader's HttpClientImageDownloader, which 1.9.5 does not have: a
// 1.9.5 BaseImageDownloader that fetches network images through the given Apache HttpClient.
package com.nostra13.universalimageloader.core.download;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;

public class HttpClientImageDownloader extends BaseImageDownloader {

    private final HttpClient httpClient;

    public HttpClientImageDownloader(Context context, HttpClient httpClient) {
        super(context);
        this.httpClient = httpClient;
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        HttpResponse response = httpClient.execute(new HttpGet(imageUri));
        return new BufferedHttpEntity(response.getEntity()).getContent();
    }
}
