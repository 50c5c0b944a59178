// Stand-in for the image loader's disk-cache file name generator under its shipped short name
// com.a.a.a.a.b.b: universal-image-loader 1.9.5's Md5FileNameGenerator.
package com.a.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class b extends Md5FileNameGenerator {
}
