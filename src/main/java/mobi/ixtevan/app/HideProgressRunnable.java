/*
 * Hides the web page's progress overlay, if one exists, and clears the activity's loading flag.
 */
package mobi.ixtevan.app;

import android.view.View;

/**
 * The runnable to use to hide the progress
 *
 */
class HideProgressRunnable implements Runnable {
    final WebActivity activity;
    
    HideProgressRunnable(WebActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void run() {
        // ShowProgressRunnable builds the overlay only on first use, so it may still be null here.
        if (this.activity.progressLayout != null) {
            this.activity.progressLayout.setVisibility(View.GONE);
        }
        this.activity.loading = false;
    }
}
