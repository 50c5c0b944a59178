/*
 * Keeps one process-wide image loader, configured on first use from the application context, and
 * routes display requests through it. getImageLoader and displayImage both run initImageLoader
 * while either static field is still null, so callers need no setup step. displayImage also wraps
 * the caller's listener in a ForwardingListener bound to the target view. initImageLoader builds
 * an HTTP client, disk and memory caches and default display options, then passes them to the
 * library's shared loader.
 */
package com.fendatra.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fendatra.util.R;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.HttpClientImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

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

public class ImageLoaderHolder {
    private static ImageLoader imageLoader;
    private static ImageLoaderConfiguration configuration;

    public static ImageLoader getImageLoader(Context context) {
        // configuration is assigned only after the client and cache setup has succeeded, so a
        // failure before that point makes the next call run setup again.
        if(imageLoader == null || configuration == null) {
            initImageLoader(context.getApplicationContext());
        }
        return imageLoader;
    }

    public static void displayImage(String imageUri, ImageView imageView, DisplayImageOptions options,
                                    ImageLoadingListener listener) {
        if(imageLoader == null || configuration == null) {
            // Uses the view's application context, the same kind of context getImageLoader passes,
            // rather than the view's own context.
            initImageLoader(imageView.getContext().getApplicationContext());
        }
        imageLoader.displayImage(imageUri, imageView, options, new ForwardingListener(listener, imageView));
    }

    private static void initImageLoader(Context context) {
        imageLoader = ImageLoader.getInstance();
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "shushspace/imagecache");

        // Each size and pool value comes from an integer string resource; a missing resource or
        // non-numeric text restores the default, so "abc" for the width leaves 256.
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

        // Connect and socket timeouts are both 10000 ms, with stale-connection checks turned off
        // and an 8192-byte socket buffer.
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        HttpConnectionParams.setSoTimeout(httpParams, 10000);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

        HttpClientParams.setRedirecting(httpParams, true);

        // Set the specified user agent and register standard protocols.
        HttpProtocolParams.setUserAgent(httpParams, "ANDROID-FENDATRA-LOADER");
        final SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // https uses the library's default SSLSocketFactory, not SystemTrustSocketFactory.
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // A thread-safe connection manager is needed because the loader's download threads share a
        // single HTTP client.
        final ClientConnectionManager manager =
                new ThreadSafeClientConnManager(httpParams, schemeRegistry);

        // LIFO order loads the most recently requested images first. Memory caching is capped at
        // the configured width and height and keeps only one size per image.
        configuration = new ImageLoaderConfiguration.Builder(context)
            .memoryCacheExtraOptions(maxWidth, maxHeight)
            .threadPoolSize(threadPoolSize)
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .denyCacheImageMultipleSizesInMemory()
            .memoryCache(new WeakMemoryCache())
            .diskCache(new LimitedAgeDiskCache(cacheDir, 172800L))
            .diskCacheFileNameGenerator(new Md5FileNameGenerator())
            .imageDownloader(new HttpClientImageDownloader(context, new DefaultHttpClient(manager, httpParams)))
            .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                      .cacheOnDisk(true)
                      .resetViewBeforeLoading(true)
                      .imageScaleType(ImageScaleType.EXACTLY)
                      .bitmapConfig(Bitmap.Config.RGB_565)
                      .build())
            .build();

        imageLoader.init(configuration);
    }

}
