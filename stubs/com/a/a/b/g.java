// Stand-in for the image loader's ImageLoader under its shipped short name com.a.a.b.g: hands on to
// universal-image-loader 1.9.5's ImageLoader.
package com.a.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class g extends ImageLoader {

    private static g instance;

    /** getInstance */
    public static synchronized g a() {
        if (instance == null) {
            instance = new g();
        }
        return instance;
    }

    /** init */
    public void a(h configuration) {
        init(configuration.configuration);
    }

    /** displayImage */
    public void a(String uri, ImageView imageView, d_2 options, final com.a.a.b.a.d listener) {
        displayImage(uri, imageView, options == null ? null : options.options, new ImageLoadingListener() {
            public void onLoadingStarted(String imageUri, View view) {
                listener.a(imageUri, view);
            }

            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.a(imageUri, view, new com.a.a.b.a.a_2());
            }

            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.a(imageUri, view, loadedImage);
            }

            public void onLoadingCancelled(String imageUri, View view) {
                listener.b(imageUri, view);
            }
        });
    }

    /** cancelDisplayTask */
    public void a(ImageView imageView) {
        cancelDisplayTask(imageView);
    }
}
