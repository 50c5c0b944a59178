/*
 * ImageView that loads its own picture through ImageLoaderHolder and remembers the last requested
 * URI so a repeat request can be skipped. It registers itself as the load listener.
 * ImageLoaderHolder wraps it in a ForwardingListener bound to this view, and each callback is
 * passed on to the optional listener set by setListener.
 */
package com.fendatra.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageViewLoading extends ImageView implements ImageLoadingListener {

    private ImageLoadingListener listener;
    /**
     * Null means the loader's configured default options are used.
     */
    DisplayImageOptions displayOptions = null;
    String url = null;

    public ImageViewLoading(Context context) {
        super(context);
        init();
    }

    public ImageViewLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageViewLoading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    /**
     * Clears url, cancels any pending display task for this view and blanks the image; loadImage
     * runs this before every new load.
     */
    public void reset() {
        url = null;
        ImageLoaderHolder.getImageLoader(getContext()).cancelDisplayTask(this);
        setImageBitmap(null);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if(listener != null) {
            listener.onLoadingStarted(imageUri, view);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if(listener != null) {
            listener.onLoadingComplete(imageUri, view, loadedImage);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if(listener != null) {
            listener.onLoadingFailed(imageUri, view, failReason);
        }
    }

    public boolean loadImage(String imageUri) {
        return loadImage(imageUri, true);
    }

    /**
     * Returns true only when a load was started. With skipIfEqual set, a non-null imageUri equal
     * to the stored url is skipped; a null imageUri is never skipped.
     */
    public boolean loadImage(String imageUri, boolean skipIfEqual) {
        boolean hasLoaded = false;
        if(skipIfEqual && url != null && imageUri != null && imageUri.equals(url)) {
            hasLoaded = false;
        } else {
            reset();
            ImageLoaderHolder.displayImage(imageUri, this, displayOptions, this);
            // url records the request, not a success, so after a failed load the same URI still
            // counts as equal next time.
            url = imageUri;
            hasLoaded = true;
        }
        return hasLoaded;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if(listener != null) {
            listener.onLoadingCancelled(imageUri, view);
        }
    }

    public String getUrl() {
        return this.url;
    }

    public void setDisplayOptions(DisplayImageOptions options) {
        this.displayOptions = options;
    }

    public void setListener(ImageLoadingListener listener) {
        this.listener = listener;
    }
}
