// Stand-in for the image loader's FailReason under its shipped short name com.a.a.b.a.a_2: the app
// only passes it on, so it carries nothing.
package com.a.a.b.a;

public class a_2 {
}
