package com.fendatra.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.a.a.b.a.d;
import com.a.a.b.a.j;
import com.a.a.b.d.c;
import com.a.a.b.d_2;
import com.a.a.b.f;
import com.a.a.b.g;
import com.a.a.b.h;
import com.a.a.c.e;
import com.fendatra.util.R;

import java.io.File;

import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Holds one shared loader and configuration for the whole process.
 */
public class ImageLoaderHolder {
    private static g imageLoader;
    private static h configuration;

    public static g getImageLoader(Context context) {
        // Builds the loader on first use, or again if either field is still null. The application
        // context is used so no activity is held.
        if(imageLoader == null || configuration == null) {
            initImageLoader(context.getApplicationContext());
        }
        return imageLoader;
    }

    public static void displayImage(String imageUri, ImageView imageView, d_2 options,
                                    d listener) {
        if(imageLoader == null || configuration == null) {
            initImageLoader(imageView.getContext().getApplicationContext());
        }
        imageLoader.a(imageUri, imageView, options, new ForwardingListener(listener, imageView));
    }

    private static void initImageLoader(Context context) {
        imageLoader = g.a();
        File cacheDir = e.a(context, "shushspace/imagecache");

        // Each resource is parsed as an int. A missing string or non-numeric value falls back to
        // the default shown: 256, 512 or 3.
        int maxWidth = 256;
        try {
            maxWidth = Integer.parseInt(context.getResources().getString(
                    R.string.fendatra_max_image_width));
        } catch(Exception e) {
            maxWidth = 256;
        }
        int maxHeight = 512;
        try {
            maxHeight = Integer.parseInt(context.getResources().getString(
                    R.string.fendatra_max_image_height));
        } catch(Exception e) {
            maxHeight = 512;
        }
        int threadPoolSize = 3;
        try {
            threadPoolSize = Integer.parseInt(context.getResources().getString(
                    R.string.fendatra_thread_pool_size));
        } catch(Exception e) {
            threadPoolSize = 3;
        }

        HttpParams httpParams = new BasicHttpParams();
        // Both timeouts are set to 10000 ms, with stale checking off, an 8192-byte socket buffer
        // and redirects followed.
        HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 10000);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

        HttpClientParams.setRedirecting(httpParams, true);

        // Set the specified user agent and register standard protocols.
        HttpProtocolParams.setUserAgent(httpParams, "ANDROID-FENDATRA-LOADER");
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // https uses the library's default SSLSocketFactory, not TrustAllSocketFactory.
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // A thread-safe connection manager, because the loader's pool of threadPoolSize threads
        // shares this one client.
        final ClientConnectionManager manager =
                new ThreadSafeClientConnManager(httpParams, schemeRegistry);

        configuration = new com.a.a.b.j(context)
            .a(maxWidth, maxHeight)
            .a(threadPoolSize)
            .a(j.LIFO)
            .a()
            .a(new com.a.a.a.b.a.d())
            .a(new com.a.a.a.a.a.b(cacheDir, 172800L))
            .a(new com.a.a.a.a.b.b())
            .a(new c(context, new DefaultHttpClient(manager, httpParams)))
            .a(new f()
                      .c()
                      .a()
                      .a(com.a.a.b.a.e.EXACTLY)
                      .a(Bitmap.Config.RGB_565)
                      .d())
            .b();

        // configuration is assigned before this call, so the null check in getImageLoader sees
        // both fields set afterwards.
        imageLoader.a(configuration);
    }

}
