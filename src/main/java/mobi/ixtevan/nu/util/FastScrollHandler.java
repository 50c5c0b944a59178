/*
 * Drives the fast scroller's fade animation. Each message advances the scroller's state machine by
 * one step. While fading, it repaints the list and schedules the next step 10 ms later.
 */
package mobi.ixtevan.nu.util;

import android.os.Handler;
import android.os.Message;

class FastScrollHandler extends Handler {

	final FastScroller scroller;

	FastScrollHandler(FastScroller scroller) {
		super();
		this.scroller = scroller;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (scroller.state) {
		case FastScroller.STATE_SHOWING:
			// Fade in effect
			scroller.scrollAlpha += (1 - scroller.scrollAlpha) * 0.2;
			if (scroller.scrollAlpha > 0.9) {
				scroller.scrollAlpha = 1;
				scroller.setState(FastScroller.STATE_DRAGGING);
			}
			scroller.listView.invalidate();
			scroller.scheduleStep(10);
			break;
		// Reached 10 ms after the fade-in ends, because scheduleStep runs after setState(DRAGGING)
		// has cleared the queue. Moving to HIDING waits three seconds before fading out.
		case FastScroller.STATE_DRAGGING:
			scroller.setState(FastScroller.STATE_HIDING);
			break;
		case FastScroller.STATE_HIDING:
			// Fade out effect
			scroller.scrollAlpha -= scroller.scrollAlpha * 0.2;
			if (scroller.scrollAlpha < 0.1) {
				scroller.scrollAlpha = 0;
				scroller.setState(FastScroller.STATE_HIDDEN);
			}
			scroller.listView.invalidate();
			scroller.scheduleStep(10);
			break;
		}
	}
}
