/*
 * Keeps the tutorial's page indicator in step with the pager. Each page selection clears the
 * selected state of every indicator child, then sets it on the child at the new position.
 */
package mobi.ixtevan.app;

class TutorialPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final TutorialActivity activity;
    
    TutorialPageChangeListener(TutorialActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void onPageSelected(int position) {
        // Clearing every child first leaves exactly one selected, so the indicator needs a child
        // for each page position.
        for (int i = 0 ; i < this.activity.pageIndicator.getChildCount() ; i++) {
            this.activity.pageIndicator.getChildAt(i).setSelected(false);
        }
        this.activity.pageIndicator.getChildAt(position).setSelected(true);
        
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {    
    }
}
