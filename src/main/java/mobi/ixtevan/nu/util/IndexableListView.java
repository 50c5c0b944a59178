/*
 * A ListView that can overlay its own optional FastScroller. When fast scrolling is enabled, the
 * scroller is drawn over the list after the normal draw and is told about size and adapter
 * changes. It also gets the first chance at every touch event. Touches it does not consume go to a
 * GestureDetector with a FlingGestureListener and then to normal ListView handling.
 */
package mobi.ixtevan.nu.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

public class IndexableListView extends ListView {

	/**
	 * setFastScrollEnabled stores the flag here without calling super, so isFastScrollEnabled
	 * reports this view's own scroller rather than the platform one.
	 */
	private boolean fastScrollEnabled = false;
	FastScroller fastScroller = null;
	private GestureDetector gestureDetector = null;

	public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexableListView(Context context) {
		super(context);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (fastScroller != null) {
			fastScroller.draw(canvas);
		}
	}

	@Override
	public boolean isFastScrollEnabled() {
		return fastScrollEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true when the scroller consumes the event keeps child views from receiving the
		// drag.
		return (fastScroller != null && fastScroller.onTouchEvent(ev)) ? true : super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (fastScroller != null) {
			fastScroller.onSizeChanged(w, h, oldw, oldh);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (fastScroller != null && fastScroller.onTouchEvent(ev)) {
			return true;
		} else {
			if (gestureDetector == null) {
				// The detector is built on the first touch that the scroller does not take, and it
				// is reused after that.
				gestureDetector = new GestureDetector(getContext(), new FlingGestureListener(this));
			}
			gestureDetector.onTouchEvent(ev);
			return super.onTouchEvent(ev);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (fastScroller != null) {
			fastScroller.setAdapter(adapter);
		}
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		fastScrollEnabled = enabled;
		if (fastScrollEnabled) {
			// Enabling again while a scroller already exists keeps that scroller and does not call
			// show a second time.
			if (fastScroller == null) {
				fastScroller = new FastScroller(getContext(), this);
				fastScroller.show();
			}
		} else {
			if (fastScroller != null) {
				fastScroller.hide();
				// Dropping the instance means a later enable builds a new scroller, and the old
				// scroller's state is lost.
				fastScroller = null;
			}
		}
	}
}
