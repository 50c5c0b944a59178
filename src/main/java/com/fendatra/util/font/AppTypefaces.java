/*
 * Loads up to three typefaces from the app's assets, each asset path read from a string resource,
 * and returns one for a view based on its exact class. One shared instance is built on the first
 * getInstance call. TypefaceApplier then calls typefaceFor on every leaf view and leaves a view
 * unchanged when it gets null.
 */
package com.fendatra.util.font;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fendatra.util.R;

public class AppTypefaces implements ThemeConfig {

    private static AppTypefaces instance = null;
    private Typeface buttonTypeface;
    private Typeface textViewTypeface;
    private Typeface editTextTypeface;

    /**
     * Only the first caller's context is used; later calls return the stored instance without
     * reading assets again.
     */
    public static AppTypefaces getInstance(Context context) {
        if (instance == null) {
            instance = new AppTypefaces(context);
        }
        return instance;
    }

    /**
     * Each font is loaded in its own try, so a missing asset or resource leaves only that one
     * field null.
     */
    private AppTypefaces(Context context) {
        try {
            editTextTypeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.fendatra_font_edittext));
        } catch (Exception e) {
            // font not available; the default typeface is kept
        }
        try {
            buttonTypeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.fendatra_font_button));
        } catch (Exception e) {
            // font not available; the default typeface is kept
        }
        try {
            textViewTypeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.fendatra_font_textview));
        } catch (Exception e) {
            // font not available; the default typeface is kept
        }
    }

    @Override
    public Typeface typefaceFor(View v) {
        Typeface toReturn = null;

        // Classes are compared exactly, so a subclass of Button, EditText or TextView gets null
        // here.
        if (v.getClass() == Button.class) {
            toReturn = buttonTypeface;
        } else if (v.getClass() == EditText.class) {
            toReturn = editTextTypeface;
        } else if (v.getClass() == TextView.class) {
            toReturn = textViewTypeface;
        }

        return toReturn;
    }

}
