// Stand-in for the image loader's memory cache under its shipped short name com.a.a.a.b.a.d:
// universal-image-loader 1.9.5's WeakMemoryCache.
package com.a.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

public class d extends WeakMemoryCache {
}
