// Stand-in for the image loader's ImageLoaderConfiguration under its shipped short name
// com.a.a.b.h: holds a universal-image-loader 1.9.5 ImageLoaderConfiguration.
package com.a.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class h {

    final ImageLoaderConfiguration configuration;

    h(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }
}
