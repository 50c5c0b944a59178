// Stand-in for the image loader's HttpClient image downloader under its shipped short name
// com.a.a.b.d.c: a universal-image-loader 1.9.5 BaseImageDownloader that fetches network images
// through the given Apache HttpClient.
package com.a.a.b.d;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;

public class c extends BaseImageDownloader {

    private final HttpClient httpClient;

    public c(Context context, HttpClient httpClient) {
        super(context);
        this.httpClient = httpClient;
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        HttpResponse response = httpClient.execute(new HttpGet(imageUri));
        return new BufferedHttpEntity(response.getEntity()).getContent();
    }
}
