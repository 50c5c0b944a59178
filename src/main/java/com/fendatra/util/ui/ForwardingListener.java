package com.fendatra.util.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.a.a.b.a.d;

/**
 * Forwards each callback, replacing the view argument with the ImageView given at construction. A
 * null listener makes every callback a no-op.
 */
class ForwardingListener implements d {

    private final d listener;
    private final ImageView view;

    ForwardingListener(d listener, ImageView view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void a(String imageUri, View view) {
        if(listener != null) {
            // this.view is passed on, not the view parameter, so the listener always receives the
            // original ImageView.
            listener.a(imageUri, this.view);
        }
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        if(listener != null) {
            listener.a(imageUri, this.view, loadedImage);
        }
    }

    @Override
    public void a(String imageUri, View view, com.a.a.b.a.a_2 failReason) {
        if(listener != null) {
            listener.a(imageUri, this.view, failReason);
        }
    }

    @Override
    public void b(String imageUri, View view) {
        if(listener != null) {
            listener.b(imageUri, this.view);
        }
    }
}
