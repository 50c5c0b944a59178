/*
 * ImageSmartSyncActivity registers this back stack listener in initialize. It holds a reference to
 * the activity, and a back stack change alters nothing.
 */
package mobi.ixtevan.app;

import android.support.v4.app.FragmentManager.OnBackStackChangedListener;

/**
 * Implements OnBackStackChangedListener; onBackStackChanged() is empty, so the call has no effect.
 */
class ImageSmartSyncBackStackListener implements OnBackStackChangedListener {

    final ImageSmartSyncActivity activity;

    ImageSmartSyncBackStackListener(ImageSmartSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
    }

}
