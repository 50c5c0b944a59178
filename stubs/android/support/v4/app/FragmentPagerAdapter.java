// Stand-in for the support library's android.support.v4.app.FragmentPagerAdapter: the pages a
// ViewPager shows, one fragment each.
package android.support.v4.app;

public abstract class FragmentPagerAdapter {

    /**
     * The manager is ignored here; the support adapter uses it to add its pages.
     */
    public FragmentPagerAdapter(FragmentManager fragmentManager) {
    }

    /** The fragment for a page. */
    public abstract Fragment getItem(int position);

    public abstract int getCount();
}
