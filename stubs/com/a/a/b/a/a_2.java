// Stand-in for the image loader's FailReason under its shipped short name com.a.a.b.a.a_2: holds a
// universal-image-loader 1.9.5 FailReason.
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class a_2 {

    final FailReason reason;

    public a_2(FailReason reason) {
        this.reason = reason;
    }
}
