// Stand-in for the support library's android.support.v4.app.Fragment: the framework's
// android.app.Fragment, whose members the app calls under the same names, and getResources also
// under its short (shipped) name j().
package android.support.v4.app;

import android.content.res.Resources;

public class Fragment extends android.app.Fragment {

    /** getResources */
    public Resources j() {
        return getResources();
    }
}
