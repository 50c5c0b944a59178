/*
 * One tutorial page, showing the image and text resources from its arguments in a view inflated by
 * the tutorial activity. Any page created while the activity's initialized flag is false registers
 * a PageLayoutListener. Once the page is laid out, that listener sizes the activity's pager to the
 * page content and sets the flag.
 */
package mobi.ixtevan.app;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A single page of the tutorial.
 * 
 */
@SuppressLint({
    "ValidFragment",
    "NewApi"
})
public class TutorialPageFragment extends Fragment 
{     
    final TutorialActivity tutorialActivity;
    int pageIndex = 0;
    int pageCount = 0;
    
    @SuppressLint("ValidFragment")
    public TutorialPageFragment(TutorialActivity activity) {
        super();
        this.tutorialActivity = activity;
    }
    
    
    // Expects arguments that carry image and text resource ids, as TutorialPagerAdapter supplies
    // for pages 0 to 2.
    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get the view
        View view = this.tutorialActivity.inflateView(R.layout.item_help);
        
        // Correct the size of the ViewPager
        if (!this.tutorialActivity.initialized) {
            // The content height is only known after layout, so it is read from a global layout
            // listener instead of here.
            view
                    .getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new PageLayoutListener(this, view));
        }
        
        ((ImageView)view.findViewById(R.id.image)).setImageResource(
                getArguments().getInt("image"));
        ((TextView)view.findViewById(R.id.text)).setText(
                getArguments().getInt("text"));
        
        return view;
    }
}
