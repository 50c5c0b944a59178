// Stand-in for the support library's ViewPager.OnPageChangeListener under its shipped short name
// `bc`.
package android.support.v4.view;

public interface bc {

    /** onPageScrolled */
    void a(int position, float positionOffset, int positionOffsetPixels);

    /** onPageSelected */
    void a(int position);

    /** onPageScrollStateChanged */
    void b(int state);
}
