// Stand-in for the support library's FragmentPagerAdapter under its shipped short name `w`: the
// pages a ViewPager shows, one fragment each.
package android.support.v4.app;

public abstract class w {

    public w(o fragmentManager) {
    }

    /** getItem: the fragment for a page */
    public abstract Fragment a(int position);

    /** getCount */
    public abstract int b();
}
