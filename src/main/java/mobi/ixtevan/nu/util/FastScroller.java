/*
 * Draws a rounded, semi-transparent section index along the right edge of a ListView and lets the
 * user drag on it to jump between sections. Section labels come from the list adapter when it is a
 * SectionIndexer. A four-value state field (hidden, showing, dragging, hiding) is shared with
 * FastScrollHandler, which reads it on each queued message to run the fade-in and fade-out by
 * changing scrollAlpha and invalidating the list. It works only when the owning view forwards size
 * changes, draw calls and touch events here; drawing is skipped entirely while hidden.
 */
package mobi.ixtevan.nu.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

public class FastScroller {
	final static int STATE_HIDDEN = 0;
	final static int STATE_SHOWING = 1;
	final static int STATE_DRAGGING = 2;
	final static int STATE_HIDING = 3;

    /**
     * Package-visible because FastScrollHandler reads it directly on every step.
     */
    int state = STATE_HIDDEN;
    
	private int viewWidth, viewHeight;
    /**
     * -1 means no section is being touched; any other value indexes sections and selects the large
     * centred preview.
     */
    private int selectedIndex = -1;
    private boolean dragging = false; 
    
    ListView listView = null;
    private SectionIndexer indexer = null;
    private String[] sections = null;
    
    private float density;
    private float scaledDensity;
    private float indexWidth;
    /**
     * Fade level from 0 to 1, written by FastScrollHandler; it scales the opacity of the index
     * background and labels.
     */
    float scrollAlpha;
    private float padding;
    private float innerPadding;

    private RectF bounds = new RectF();
    
    public FastScroller(final Context context, ListView listView) {
    	
    	// The sizes below are given in dp and multiplied by density, so indexWidth is 40 px on a
    	// density-2 screen.
    	density = context.getResources().getDisplayMetrics().density;
    	scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    	this.listView = listView;
    	setAdapter(this.listView.getAdapter());
    	
    	indexWidth = 20 * density;
    	padding = 10 * density;
    	innerPadding = 5 * density;
    	// Before layout the list measures 0 by 0, so these sizes and bounds are only usable after
    	// onSizeChanged replaces them.
    	viewWidth = listView.getWidth();
    	viewHeight = listView.getHeight();
    	bounds = new RectF(viewWidth - padding - indexWidth, padding, viewWidth - padding, viewHeight - padding);
    }
    /**
     * Maps a touch y to a section by splitting the inner strip (bounds minus padding at top and
     * bottom) into equal slots; touches in the padding clamp to the first or last section.
     * Example: bounds top 10, height 420, padding 10 and 4 sections give 100 px slots, so y 155
     * gives (155-10-10)/100 = 1.
     */
    private int getSectionAt(float y) {
        if (sections == null) return 0;
        if (sections.length == 0) return 0;
        if (y < bounds.top + padding) return 0;
        if (y >= bounds.top + bounds.height() - padding) return sections.length - 1;
        return (int) ((y - bounds.top - padding) / ((bounds.height() - 2 * padding) / sections.length));
	}
	void setState(int state) {
		// Out-of-range values are ignored and leave the state unchanged.
		if (state < STATE_HIDDEN || state > STATE_HIDING)
			return;
		this.state = state;
		switch (this.state) {
		case STATE_HIDDEN:
			// Cancel any fade effect
			handler.removeMessages(0);
			break;
		case STATE_SHOWING:
			// Start to fade in
			scrollAlpha = 0;
			scheduleStep(0);
			break;
		case STATE_DRAGGING:
			// Cancel any fade effect
			handler.removeMessages(0);
			break;
		case STATE_HIDING:
			// Start to fade out after three seconds
			scrollAlpha = 1;
			scheduleStep(3000);
			break;
		}
	}
	/**
	 * Only one step is ever queued: any pending message with what 0 is dropped before the new one
	 * is posted at the current uptime plus time ms.
	 */
	void scheduleStep(long time) {
		handler.removeMessages(0);
		handler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + time);
	}

	/**
	 * Field initialisers run before the constructor body, so the handler exists before anything
	 * can call setState.
	 */
	private Handler handler = new FastScrollHandler(this);
	/**
	 * There is no right-edge test, so any x from bounds.left to the view's edge counts as inside.
	 */
	private boolean isInside(float x, float y) {
		return x >= bounds.left && y >= bounds.top
					&& y <= bounds.top + bounds.height();
	}
	/**
	 * From hidden, starts a fade-in. While hiding, re-entering HIDING restores full opacity and
	 * restarts the three-second delay. While showing or dragging, nothing changes.
	 */
	public void show() {
		if (state == STATE_HIDDEN) {
			setState(STATE_SHOWING);
		}
		else if (state == STATE_HIDING) {
			setState(STATE_HIDING);
		}
	}
	/**
	 * Only the fully shown state (DRAGGING) moves to HIDING; the other states are left alone.
	 */
	public void hide() {
		if (state == STATE_DRAGGING) {
			setState(STATE_HIDING);
		}
	}
	/**
	 * Rebuilds the strip as a column indexWidth wide, inset by padding from the right, top and
	 * bottom edges.
	 */
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewWidth = w;
		viewHeight = h;
		bounds = new RectF(w - padding - indexWidth, padding, w - padding, h - padding);
	}
	public void draw(Canvas canvas) {
		if (state == STATE_HIDDEN) return;
        // Draw the index
        Paint indexbackgroundPaint = new Paint();
        indexbackgroundPaint.setColor(Color.BLACK);
        // The background peaks at alpha 64 of 255 when fully shown.
        indexbackgroundPaint.setAlpha((int) (64 * scrollAlpha));
        indexbackgroundPaint.setAntiAlias(true);
        canvas.drawRoundRect(bounds, 5 * density, 5 * density, indexbackgroundPaint);
        if (sections != null && sections.length > 0) {
            // Preview is shown when selectedIndex is set
            if (selectedIndex >= 0) {
                Paint previewPaint = new Paint();
                previewPaint.setColor(Color.BLACK);
                previewPaint.setAlpha(96);
                previewPaint.setAntiAlias(true);
                previewPaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));
                Paint previewTextPaint = new Paint();
                previewTextPaint.setColor(Color.WHITE);
                previewTextPaint.setAntiAlias(true);
                previewTextPaint.setTextSize(50 * scaledDensity);
                float previewTextWidth = previewTextPaint.measureText(sections[selectedIndex]);
                // The preview is a square whose side is the text line height plus innerPadding on
                // each side, centred in the view.
                float previewSize =
                        2 * innerPadding + previewTextPaint.descent() - previewTextPaint.ascent();
                RectF previewRect = new RectF((viewWidth - previewSize) / 2 ,
                        (viewHeight - previewSize) / 2 ,
                        (viewWidth - previewSize) / 2 + previewSize,
                        (viewHeight - previewSize) / 2 + previewSize
                );
                canvas.drawRoundRect(previewRect, 5 * density, 5 * density, previewPaint);
                canvas.drawText(sections[selectedIndex],
                        previewRect.left + (previewSize - previewTextWidth) / 2 - 1 ,
                        previewRect.top + innerPadding - previewTextPaint.ascent() + 1, previewTextPaint);
            }
            Paint indexPaint = new Paint();
            indexPaint.setColor(Color.WHITE);
            indexPaint.setAlpha((int) (255 * scrollAlpha));
            indexPaint.setAntiAlias(true);
            indexPaint.setTextSize(12 * scaledDensity);
            // Each label gets an equal slot, the same slots getSectionAt uses. It is centred
            // vertically in its slot by paddingTop and horizontally by paddingLeft.
            float sectionHeight = (bounds.height() - 2 * padding) / sections.length;
            float paddingTop = (sectionHeight - (indexPaint.descent() - indexPaint.ascent())) / 2;
            for (int i = 0; i < sections.length; i++) {
                float paddingLeft = (indexWidth - indexPaint.measureText(sections[i])) / 2;
                canvas.drawText(sections[i], paddingLeft + bounds.left,
                        bounds.top + padding + i * sectionHeight + paddingTop - indexPaint.ascent(), indexPaint);
            }
        }
	}
	public void setAdapter(Adapter adapter) {
		if (adapter instanceof SectionIndexer) {
			indexer = (SectionIndexer) adapter;
			// The result is cast to String[], so an indexer whose getSections returns another
			// array type throws ClassCastException. An adapter that is not an indexer leaves the
			// earlier sections in place.
			sections = (String[]) indexer.getSections();
		}
	}
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Touches are claimed only while the index is visible and the touch is inside the
			// strip. The list then jumps at once to the first position of the touched section.
			if (state != STATE_HIDDEN && isInside(event.getX(), event.getY())) {
				setState(STATE_DRAGGING);
				dragging = true;
				selectedIndex = getSectionAt(event.getY());
				listView.setSelection(indexer.getPositionForSection(selectedIndex));
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Once a drag has begun, moves keep being consumed even outside the strip, but only
			// moves inside it change the selection.
			if (dragging) {
				if (isInside(event.getX(), event.getY())) {
					selectedIndex = getSectionAt(event.getY());
					listView.setSelection(indexer.getPositionForSection(selectedIndex));
				}
				return true;
			}
			break;
		// Clearing selectedIndex removes the preview on the next draw, and the index then fades
		// out after the HIDING delay.
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				selectedIndex = -1;
			}
			if (state == STATE_DRAGGING) {
				setState(STATE_HIDING);
			}
			break;
		}
		// Unclaimed events return false so the caller can handle them.
		return false;
	}

}
