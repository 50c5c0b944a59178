/*
 * FragmentActivity base that passes every layout through TypefaceApplier with the theme from the
 * ActivityTracker application, keeps the resulting content view, and reports create, destroy,
 * resume and pause to the tracker. The application class must be ActivityTracker, or the casts
 * throw ClassCastException. Dialogs are posted through a Handler created in onCreate, so
 * showMessageDialog must not be called before onCreate.
 */
package com.fendatra.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fendatra.util.font.ThemeConfig;
import com.fendatra.util.font.TypefaceApplier;

/**
 * Base Activity that applies the typeface theme to its layouts
 */
public abstract class BaseActivity extends FragmentActivity {
    public Context context;
    View contentView;
    
    /**
     * Inflates a layout and applies the typeface theme to it
     */
    public final View inflateView(int layoutResId) {
        // With a null parent, the root layout params from XML are not applied against any parent.
        View v = getLayoutInflater().inflate(layoutResId, null);
        
        // Theme errors are swallowed, so the view still appears with default fonts.
        try {
            TypefaceApplier.apply(v, getThemeConfig());
        } catch (Exception ignored) {
        }
        
        return v;
    }
    
    public void showMessageDialog(final String title, final String message,
            final DialogInterface.OnDismissListener dismissListener) {
        
        // The Handler was created on the main thread in onCreate, so the dialog is built there
        // even when this is called from another thread.
        handler.post(new MessageDialogRunnable(this, title, message, dismissListener));
    }
    
    public ThemeConfig getThemeConfig() {
        return ((ActivityTracker) this.getApplication()).getThemeConfig();
    }
    
    protected final View getContentView() {
        return contentView;
    }
    
    @Override
    public LayoutInflater getLayoutInflater() {
        return super.getLayoutInflater();
    }
    
    /* Activity LifeCycle functions */
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ActivityTracker) this.getApplication()).activityCreated();
        
        // MessageDialogRunnable reads this field to build its dialog.
        this.context = this;
        this.handler = new Handler();
    }

    @Override
    protected void onDestroy() {
        ((ActivityTracker) this.getApplication()).activityDestroyed();
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        ((ActivityTracker) this.getApplication()).activityPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
    	// The resume counter is raised after super.onResume, and onPause lowers it before
    	// super.onPause.
    	super.onResume();
        ((ActivityTracker) this.getApplication()).activityResumed();
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public void setContentView(int layoutResId) {
        // Goes through inflateView so the typeface is applied; the View overload applies it
        // itself.
        contentView = inflateView(layoutResId);
        super.setContentView(contentView);
    }
    
    @Override
    public void setContentView(View view) {
        try {
            TypefaceApplier.apply(view, getThemeConfig());
        } catch (Exception ignored) {
        }
        
        contentView = view;
        super.setContentView(contentView);
    }
    
    public void showSoftKeyboard(View view) {
        InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        lManager.showSoftInput(view, 0);
    }
}
