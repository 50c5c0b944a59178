/*
 * One-shot layout listener that, once a help page has been laid out, copies its content height
 * onto the main activity's pager so the pager fits the page. The activity's initialized flag,
 * shared with HelpPageFragment, lets only the first firing resize, and each listener then
 * unregisters itself.
 */
package mobi.ixtevan.app;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

class HelpLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final HelpPageFragment fragment;
    private final View parentView;

    HelpLayoutListener(HelpPageFragment fragment, View parentView) {
        this.fragment = fragment;
        this.parentView = parentView;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // size the pager to the help page content once
        if (!fragment.activity.initialized) {
            View container = parentView.findViewById(R.id.content);
            int height = container.getHeight();
            fragment.activity.pager.getLayoutParams().height = height;
            fragment.activity.pager.requestLayout();
            fragment.activity.initialized = true;
        }
        // The removal method was renamed at API 16, so the older name is used below that level.
        if (Build.VERSION.SDK_INT >= 16)
            parentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else
            parentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

    }
}
