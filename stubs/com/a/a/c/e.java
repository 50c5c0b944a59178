// Stand-in for the image loader's StorageUtils under its shipped short name com.a.a.c.e: hands on to
// universal-image-loader 1.9.5's StorageUtils.
package com.a.a.c;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class e {

    /** getOwnCacheDirectory */
    public static File a(Context context, String cacheDir) {
        return StorageUtils.getOwnCacheDirectory(context, cacheDir);
    }
}
