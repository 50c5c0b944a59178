// Stand-in for the image loader's QueueProcessingType enum under its shipped short name
// com.a.a.b.a.j (the value the app names; universal-image-loader 1.9.5 has the same name).
package com.a.a.b.a;

public enum j {
    LIFO
}
