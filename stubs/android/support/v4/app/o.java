// Stand-in for the support library's FragmentManager under its shipped short name `o`, with the
// short member names the app calls.
package android.support.v4.app;

public class o extends FragmentManager {

    o(android.app.FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /** beginTransaction */
    public ab a() {
        return new ab(fragmentManager.beginTransaction());
    }

    /** addOnBackStackChangedListener */
    public void a(final p listener) {
        fragmentManager.addOnBackStackChangedListener(listener::a);
    }

    /** getBackStackEntryCount */
    public int d() {
        return fragmentManager.getBackStackEntryCount();
    }
}
