/*
 * Touch listener that ShowProgressRunnable attaches to the progress overlay; the runnable
 * reference it receives is stored but never read.
 */
package mobi.ixtevan.app;

import android.view.MotionEvent;
import android.view.View;

/**
 * The touch listener that will handle touch events
 *
 */
class ProgressTouchListener implements View.OnTouchListener {
    final ShowProgressRunnable runnable;
    
    ProgressTouchListener(ShowProgressRunnable runnable) {
        super();
        this.runnable=runnable;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false reports each touch as not consumed.
        return false;
    }
}
