package mobi.ixtevan.app;

import android.support.v4.app.p;

/**
 * Implements p; a() is empty, so the call has no effect.
 */
class ImageSmartSyncBackStackListener implements p {

    final ImageSmartSyncActivity activity;

    ImageSmartSyncBackStackListener(ImageSmartSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

}
