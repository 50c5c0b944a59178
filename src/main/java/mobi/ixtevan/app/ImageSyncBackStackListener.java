package mobi.ixtevan.app;

import android.support.v4.app.p;

/**
 * Listener of type p bound to an ImageSyncActivity.
 */
class ImageSyncBackStackListener implements p {

    final ImageSyncActivity activity;

    ImageSyncBackStackListener(ImageSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // The second d() call runs only when the first result differs from 1.
        if (activity.e().d() != 1) {
            activity.e().d();
        }
    }

}
