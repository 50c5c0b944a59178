// Stand-in for the image loader's ImageLoaderConfiguration.Builder under its shipped short name
// com.a.a.b.j: hands on to universal-image-loader 1.9.5's builder.
package com.a.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class j {

    private final ImageLoaderConfiguration.Builder builder;

    public j(Context context) {
        builder = new ImageLoaderConfiguration.Builder(context);
    }

    /** memoryCacheExtraOptions */
    public j a(int maxImageWidth, int maxImageHeight) {
        builder.memoryCacheExtraOptions(maxImageWidth, maxImageHeight);
        return this;
    }

    /** threadPoolSize */
    public j a(int threadPoolSize) {
        builder.threadPoolSize(threadPoolSize);
        return this;
    }

    /** tasksProcessingOrder */
    public j a(com.a.a.b.a.j order) {
        builder.tasksProcessingOrder(QueueProcessingType.valueOf(order.name()));
        return this;
    }

    /** denyCacheImageMultipleSizesInMemory */
    public j a() {
        builder.denyCacheImageMultipleSizesInMemory();
        return this;
    }

    /** memoryCache */
    public j a(com.a.a.a.b.a.d memoryCache) {
        builder.memoryCache(memoryCache);
        return this;
    }

    /** diskCache */
    public j a(com.a.a.a.a.a.b diskCache) {
        builder.diskCache(diskCache);
        return this;
    }

    /** diskCacheFileNameGenerator */
    public j a(com.a.a.a.a.b.b fileNameGenerator) {
        builder.diskCacheFileNameGenerator(fileNameGenerator);
        return this;
    }

    /** imageDownloader */
    public j a(com.a.a.b.d.c downloader) {
        builder.imageDownloader(downloader);
        return this;
    }

    /** defaultDisplayImageOptions */
    public j a(d_2 options) {
        builder.defaultDisplayImageOptions(options.options);
        return this;
    }

    /** build */
    public h b() {
        return new h(builder.build());
    }
}
