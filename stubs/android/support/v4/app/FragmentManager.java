// Stand-in for the support library's android.support.v4.app.FragmentManager: hands on to the
// activity's framework android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {

    final android.app.FragmentManager fragmentManager;

    FragmentManager(android.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void popBackStack() {
        fragmentManager.popBackStack();
    }
}
