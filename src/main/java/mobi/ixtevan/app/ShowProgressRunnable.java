/*
 * Shows a full-screen progress overlay on the web activity. The overlay is built on first use and
 * only made visible again on later calls. It is a grey layout with a centred indeterminate
 * spinner, added over the activity's content. HideProgressRunnable later hides this same layout.
 */
package mobi.ixtevan.app;

import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Builds a progress layout and display it
 *
 */
class ShowProgressRunnable implements Runnable {
    final WebActivity activity;
    
    ShowProgressRunnable(WebActivity activity) {
        super();
        this.activity=activity;
    }
    
    @Override
    public void run() {
        // Check if we already have a progress layout
        if (this.activity.progressLayout != null) {
            // Reusing the existing layout stops repeated calls from stacking a second overlay on
            // top of the first.
            this.activity.progressLayout.setVisibility(View.VISIBLE);
        } else {
            // Build a new one
            this.activity.progressLayout = new RelativeLayout(this.activity);
            // Set semi-transparent background:
            this.activity.progressLayout.setBackgroundColor(Color.argb(128, 200, 200, 200));

            // This listener returns false, so the overlay itself consumes no touches.
            this.activity.progressLayout.setOnTouchListener(new ProgressTouchListener(this));

            ProgressBar progressBar = new ProgressBar(this.activity);
            progressBar.setIndeterminate(true);
            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            progressParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            this.activity.progressLayout.addView(progressBar, progressParams);
            this.activity.addContentView(this.activity.progressLayout,
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
