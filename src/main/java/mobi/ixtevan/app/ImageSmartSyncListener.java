package mobi.ixtevan.app;

import android.support.v4.app.FragmentManager.OnBackStackChangedListener;

/**
 * Implements OnBackStackChangedListener; onBackStackChanged() is empty, so the call has no effect.
 */
class ImageSmartSyncListener implements OnBackStackChangedListener {

    final ImageSmartSyncActivity activity;

    ImageSmartSyncListener(ImageSmartSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
    }

}
