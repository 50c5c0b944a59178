// Stand-in for the support library's android.support.v4.app.FragmentManager: hands on to the
// activity's framework android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {

    final android.app.FragmentManager fragmentManager;

    FragmentManager(android.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(fragmentManager.beginTransaction());
    }

    public void addOnBackStackChangedListener(final OnBackStackChangedListener listener) {
        // Only a few support manager methods exist here, each handed straight to the framework
        // manager.
        fragmentManager.addOnBackStackChangedListener(listener::onBackStackChanged);
    }

    public int getBackStackEntryCount() {
        return fragmentManager.getBackStackEntryCount();
    }

    public void popBackStack() {
        fragmentManager.popBackStack();
    }

    public interface OnBackStackChangedListener {

        void onBackStackChanged();
    }
}
