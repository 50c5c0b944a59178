// Stand-in for the support library's FragmentManager.OnBackStackChangedListener under its shipped
// short name `p`.
package android.support.v4.app;

public interface p {

    /** onBackStackChanged */
    void a();
}
