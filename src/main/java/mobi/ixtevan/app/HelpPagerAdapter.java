/*
 * Supplies three help pages to the main activity's pager. Each position gets a fresh
 * HelpPageFragment tied to the activity, with that page's drawable and string ids placed in its
 * argument bundle under the keys image and text, which the fragment reads back.
 */
package mobi.ixtevan.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class HelpPagerAdapter extends FragmentPagerAdapter {

    final MainActivity activity;

    HelpPagerAdapter(MainActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {

        HelpPageFragment fragment = new HelpPageFragment(activity);

        Bundle args = new Bundle();
        // Positions other than 0 to 2 leave args empty. Keep this switch in step with the count in
        // getCount().
        switch (position) {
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
        }
        // Arguments are attached before the fragment is returned because onCreateView reads them.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
