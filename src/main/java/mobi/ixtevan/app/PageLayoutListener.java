package mobi.ixtevan.app;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * An on layout listener that will correct the ViewPager size.
 * 
 */
class PageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View contentView;
    final TutorialPageFragment fragment;
    
    PageLayoutListener(TutorialPageFragment fragment, View view) {
        super();
        this.fragment=fragment;
        this.contentView=view;
    }
    
    @Override
    @SuppressLint({
            "NewApi",
            "NewApi"
    })
    @SuppressWarnings("deprecation")
    public void onGlobalLayout() {
        // Match the ViewPager height to the height of the page content
        if (!this.fragment.tutorialActivity.initialized) {

            // Content height is known only after layout, hence the global layout listener. The
            // pager takes that height once, and initialized stops other pages from resizing it
            // again.
            int tutorialContentHeight = this.contentView.findViewById(R.id.content)
                    .getHeight();

            // Identify the pager object
            this.fragment.tutorialActivity.pager.getLayoutParams().height = tutorialContentHeight;
            this.fragment.tutorialActivity.pager.requestLayout();

            // Be sure not to do it again next time
            this.fragment.tutorialActivity.initialized = true;
        }
        // The listener removes itself on every call, resized or not. removeOnGlobalLayoutListener
        // exists from API 16; older versions use the deprecated name.
        if (Build.VERSION.SDK_INT >= 16) {
            this.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            this.contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
