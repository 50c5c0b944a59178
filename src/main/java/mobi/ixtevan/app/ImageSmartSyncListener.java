package mobi.ixtevan.app;

import android.support.v4.app.p;

/**
 * Implements p; a() is empty, so the call has no effect.
 */
class ImageSmartSyncListener implements p {

    final ImageSmartSyncActivity activity;

    ImageSmartSyncListener(ImageSmartSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

}
