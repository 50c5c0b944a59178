// Stand-in for the support library's android.support.v4.app.FragmentActivity: the framework's
// android.app.Activity, whose fragments the support FragmentManager reaches.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private FragmentManager fragmentManager;

    /**
     * Wraps the framework manager, which the real support activity keeps separate.
     */
    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(getFragmentManager());
        }
        return fragmentManager;
    }
}
