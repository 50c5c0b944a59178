// Stand-in for the support library's android.support.v4.app.FragmentActivity: the framework's
// android.app.Activity, whose fragments the support FragmentManager (`o`) reaches.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private o fragmentManager;

    /** getSupportFragmentManager */
    public o e() {
        if (fragmentManager == null) {
            fragmentManager = new o(getFragmentManager());
        }
        return fragmentManager;
    }

    public FragmentManager getSupportFragmentManager() {
        return e();
    }
}
