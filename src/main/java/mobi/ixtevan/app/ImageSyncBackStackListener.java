/*
 * ImageSyncActivity adds this listener to its support fragment manager in initialize. On each
 * change it reads the back stack entry count and changes no field of the activity.
 */
package mobi.ixtevan.app;

import android.support.v4.app.FragmentManager.OnBackStackChangedListener;

/**
 * Listener of type p bound to an ImageSyncActivity.
 */
class ImageSyncBackStackListener implements OnBackStackChangedListener {

    final ImageSyncActivity activity;

    ImageSyncBackStackListener(ImageSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        // The second getBackStackEntryCount() call runs only when the first result differs from 1.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() != 1) {
            activity.getSupportFragmentManager().getBackStackEntryCount();
        }
    }

}
