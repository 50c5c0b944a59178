// Stand-in for the image loader's ImageScaleType enum under its shipped short name com.a.a.b.a.e
// (the values the app names; universal-image-loader 1.9.5 has the same names).
package com.a.a.b.a;

public enum e {
    EXACTLY,
    IN_SAMPLE_POWER_OF_2
}
