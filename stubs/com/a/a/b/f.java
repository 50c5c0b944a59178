// Stand-in for the image loader's DisplayImageOptions.Builder under its shipped short name
// com.a.a.b.f: hands on to universal-image-loader 1.9.5's builder.
package com.a.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class f {

    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    /** showImageOnLoading */
    public f a(int stubImageRes) {
        builder.showImageOnLoading(stubImageRes);
        return this;
    }

    /** resetViewBeforeLoading */
    public f a() {
        builder.resetViewBeforeLoading(true);
        return this;
    }

    /** cacheInMemory */
    public f b() {
        builder.cacheInMemory(true);
        return this;
    }

    /** cacheOnDisk */
    public f c() {
        builder.cacheOnDisk(true);
        return this;
    }

    /** imageScaleType */
    public f a(com.a.a.b.a.e scaleType) {
        builder.imageScaleType(ImageScaleType.valueOf(scaleType.name()));
        return this;
    }

    /** bitmapConfig */
    public f a(Bitmap.Config config) {
        builder.bitmapConfig(config);
        return this;
    }

    /** build */
    public d_2 d() {
        return new d_2(builder.build());
    }
}
