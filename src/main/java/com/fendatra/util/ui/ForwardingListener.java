/*
 * Wraps an optional image-loading listener and passes on every callback with the ImageView given
 * at construction in place of the view the loader reports. ImageLoaderHolder.displayImage puts one
 * around each caller's listener, so callers see the same view they asked to fill.
 */
package com.fendatra.util.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ForwardingListener implements ImageLoadingListener {

    private final ImageLoadingListener listener;
    private final ImageView view;

    ForwardingListener(ImageLoadingListener listener, ImageView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // A null listener turns every callback into a no-op.
        if(listener != null) {
            listener.onLoadingStarted(imageUri, this.view);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if(listener != null) {
            listener.onLoadingComplete(imageUri, this.view, loadedImage);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if(listener != null) {
            listener.onLoadingFailed(imageUri, this.view, failReason);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if(listener != null) {
            listener.onLoadingCancelled(imageUri, this.view);
        }
    }
}
