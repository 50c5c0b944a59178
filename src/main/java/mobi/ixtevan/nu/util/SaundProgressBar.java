/*
 * A ProgressBar that sizes the progress layer of a LayerDrawable itself before each draw. The
 * layer's width is set to the progress fraction of the whole drawable's width. setProgress
 * invalidates the view so this resize happens on the next onDraw.
 */
package mobi.ixtevan.nu.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SaundProgressBar extends ProgressBar {
	
	public SaundProgressBar(Context context) {
		super(context);
	}
	
	public SaundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SaundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private float fractionOf(int progress) {
		// A max of 0 or less yields 0 instead of dividing by zero. For example, progress 30 with
		// max 120 gives 0.25.
		return getMax() > 0 ? (float) progress / getMax() : 0;
	}
	
	private void updateProgressDrawable() {
		Drawable d = getProgressDrawable();
		if (d != null) {
			// Drawables that are not LayerDrawables are left for the base class to draw unchanged.
			if (d instanceof LayerDrawable) {
				LayerDrawable layerDrawable = (LayerDrawable) d;
				float fraction = fractionOf(getProgress());
				Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
				int w = layerDrawable.getBounds().right - layerDrawable.getBounds().left;
				if (progressDrawable != null) {
					Rect curBounds = progressDrawable.getBounds();
					// Adding 0.5 before truncating rounds to the nearest pixel. For example, a
					// width of 202 at 0.25 gives 50.5 + 0.5 = 51.
					int newWidth = (int) ((w * fraction) + 0.5f);
					// The left edge stays fixed and only the right edge moves, so the bar fills
					// from left to right.
					curBounds.right = curBounds.left + newWidth;
					progressDrawable.setBounds(curBounds);
				}
			}
		}
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		updateProgressDrawable();
		super.onDraw(canvas);
	}
	
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		invalidate();
	}
	
}
