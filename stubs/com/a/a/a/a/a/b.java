// Stand-in for the image loader's limited-age disk cache under its shipped short name
// com.a.a.a.a.a.b: universal-image-loader 1.9.5's LimitedAgeDiskCache (max age in seconds).
package com.a.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiskCache;

import java.io.File;

public class b extends LimitedAgeDiskCache {

    public b(File cacheDir, long maxAge) {
        super(cacheDir, maxAge);
    }
}
