/*
 * Keeps the page indicator in step with the help pager: when a page is selected, every indicator
 * child is deselected and then the child at the new position is selected.
 */
package mobi.ixtevan.app;

import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        for (int j = 0; j < activity.pageIndicator.getChildCount(); j++)
            activity.pageIndicator.getChildAt(j).setSelected(false);
        activity.pageIndicator.getChildAt(i).setSelected(true);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
