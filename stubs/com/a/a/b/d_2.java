// Stand-in for the image loader's DisplayImageOptions under its shipped short name com.a.a.b.d_2:
// holds a universal-image-loader 1.9.5 DisplayImageOptions.
package com.a.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {

    final DisplayImageOptions options;

    d_2(DisplayImageOptions options) {
        this.options = options;
    }
}
