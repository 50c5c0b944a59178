// Stand-in for the support library's android.support.v4.app.Fragment: the framework's
// android.app.Fragment, whose members the app calls under the same names.
package android.support.v4.app;

/**
 * Unlike the support library's Fragment, this class is a framework android.app.Fragment.
 */
public class Fragment extends android.app.Fragment {
}
