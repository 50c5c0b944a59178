/*
 * Gesture callback that makes the list's fast-scroll index appear on every fling, then returns the
 * default fling result.
 */
package mobi.ixtevan.nu.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

	final IndexableListView view;

	FlingGestureListener(IndexableListView view) {
		super();
		this.view = view;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		view.fastScroller.show();
		return super.onFling(e1, e2, velocityX, velocityY);
	}

}
