/*
 * Supplies the tutorial's three pages to the pager. For each index it creates a
 * TutorialPageFragment tied to the activity and passes that page's help image and text resource
 * ids as arguments.
 */
package mobi.ixtevan.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

class TutorialPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final TutorialActivity activity;
    
    TutorialPagerAdapter(TutorialActivity activity, android.support.v4.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity=activity;
    }
    
    
    @Override
    public Fragment getItem(int pageIndex) {
            TutorialPageFragment fragment = new TutorialPageFragment(this.activity);
            
            Bundle args = new Bundle();
            // Index 1, for example, gets help2 for both image and text; an index outside 0 to 2
            // gets empty arguments.
            switch (pageIndex) {
                case 0:
                    args.putInt("image", R.drawable.help1);
                    args.putInt("text", R.string.help1);
                    break;
                case 1:
                    args.putInt("image", R.drawable.help2);
                    args.putInt("text", R.string.help2);
                    break;
                case 2:
                    args.putInt("image", R.drawable.help3);
                    args.putInt("text", R.string.help3);
                    break;
                default:
                    break;
            }
            // The arguments are attached before the fragment is returned, so onCreateView can read
            // them when the pager creates the page's view.
            fragment.setArguments(args);
        
        return fragment;
    }

    @Override
    public int getCount() {
        // Three pages, matching the three cases in getItem. A new page needs both a new case and a
        // higher count.
        return 3 ;
    }


}
