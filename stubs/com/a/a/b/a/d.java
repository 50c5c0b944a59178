// Stand-in for the image loader's ImageLoadingListener under its shipped short name com.a.a.b.a.d.
package com.a.a.b.a;

import android.graphics.Bitmap;
import android.view.View;

public interface d {

    /** onLoadingStarted */
    void a(String imageUri, View view);

    /** onLoadingComplete */
    void a(String imageUri, View view, Bitmap loadedImage);

    /** onLoadingFailed */
    void a(String imageUri, View view, a_2 failReason);

    /** onLoadingCancelled */
    void b(String imageUri, View view);
}
