/*
 * Lets a caller ask, view by view, for the typeface to apply.
 */
package com.fendatra.util.font;

import android.graphics.Typeface;
import android.view.View;

/**
 * Gives the typeface a view should show; null keeps the view's own.
 */
public interface ThemeConfig {
    public Typeface typefaceFor(View v);
}
