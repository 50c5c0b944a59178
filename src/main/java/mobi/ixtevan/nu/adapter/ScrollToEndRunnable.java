/*
 * Scrolls a horizontal strip fully to its right end when run; getView posts it with a short delay
 * so a sent strip shows its last items.
 */
package mobi.ixtevan.nu.adapter;

import android.widget.HorizontalScrollView;

class ScrollToEndRunnable implements Runnable {
	final ConversationAdapter adapter;
	private final HorizontalScrollView scrollView;

	ScrollToEndRunnable(ConversationAdapter adapter, HorizontalScrollView scrollView) {
		this.adapter = adapter;
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		this.scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
	}
}
