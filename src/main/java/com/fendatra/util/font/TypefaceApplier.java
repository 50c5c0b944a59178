/*
 * Walks a view tree depth first and sets, on every leaf TextView, the typeface that a ThemeConfig
 * returns for it. apply can start the walk at any view; groups are never styled themselves, only
 * their descendants.
 */
package com.fendatra.util.font;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TypefaceApplier {

    public static void apply(View v, final ThemeConfig styledResources) {
        applyToView(v, styledResources);
    }

    /**
     * Recurses straight into nested groups and passes each leaf to applyToView, which also returns
     * early on a null child.
     */
    private static void applyToChildren(final ViewGroup viewTree, final ThemeConfig styledResources) {
        for (int i = 0; i < viewTree.getChildCount(); ++i) {
            View child = viewTree.getChildAt(i);
            if (child instanceof ViewGroup) {
                applyToChildren((ViewGroup) child, styledResources);
            } else {
                applyToView(child, styledResources);
            }
        }
    }

    private static void applyToView(View view, final ThemeConfig styledResources) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            applyToChildren((ViewGroup) view, styledResources);
        } else if (view != null) {
            // typefaceFor is called on every leaf, text or not, so the config must accept any view
            // type.
            Typeface typeFace = styledResources.typefaceFor(view);
            // Text views and their subclasses, such as buttons and edit texts, take the typeface
            // the theme gives them. A null typeface keeps the current one.
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                if (typeFace != null) {
                    tv.setTypeface(typeFace);
                }
            }

        }
    }

}
