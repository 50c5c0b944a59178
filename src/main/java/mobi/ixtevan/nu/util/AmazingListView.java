/*
 * The pinned header is measured with the list and laid out by hand, but it is never added as a
 * child, so dispatchDraw paints it last over the rows. After each layout pass and each
 * first-visible-row change, the list asks the adapter for that row's section state. A state of
 * none hides the header, a section tail slides it up, and any other state binds it to the row's
 * section at the top. A view must be set with setPinnedHeaderView, and only a SectionListAdapter
 * turns the header on.
 */
package mobi.ixtevan.nu.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that draws its first visible row's section header pinned over the top. The header
 * follows a SectionListAdapter, which is also made the scroll listener so that scrolling reports
 * the first visible row here; at a section's last row the next section pushes it up.
 */
public class AmazingListView extends ListView {

	private View pinnedHeader;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;
	private SectionListAdapter adapter;

	public AmazingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		pinnedHeader = view;
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter listAdapter) {
		super.setAdapter(listAdapter);
		// Any other adapter clears the field, so onFirstVisibleItemChanged then returns early.
		adapter = (listAdapter instanceof SectionListAdapter) ? (SectionListAdapter) listAdapter : null;
		if (adapter != null) {
			setOnScrollListener(adapter);
		}
	}

	public void onFirstVisibleItemChanged(int position) {
		if (pinnedHeader == null || adapter == null) {
			return;
		}
		switch (adapter.getSectionState(position)) {
		case SectionListAdapter.SECTION_STATE_NONE:
			headerVisible = false;
			break;
		case SectionListAdapter.SECTION_STATE_SECTION_TAIL:
			// The header slides up with the bottom of the section's last row (none before the
			// first layout, when setAdapter already reports row 0).
			int bottom = getChildCount() > 0 ? getChildAt(0).getBottom() : headerHeight;
			// For example, with a header 40 high and the first row's bottom at 25, top is -15 and
			// only the header's lower 25 pixels show; a bottom of 40 or more keeps the header at
			// 0.
			int top = bottom < headerHeight ? bottom - headerHeight : 0;
			adapter.bindView(pinnedHeader, position, adapter.getSectionForPosition(position));
			pinnedHeader.layout(0, top, headerWidth, headerHeight + top);
			headerVisible = true;
			break;
		default:
			adapter.bindView(pinnedHeader, position, adapter.getSectionForPosition(position));
			pinnedHeader.layout(0, 0, headerWidth, headerHeight);
			headerVisible = true;
			break;
		}
		// Makes dispatchDraw repaint the header in its new position or state.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedHeader != null) {
			// Measured with the list's own specs, so the header fits within the list's width.
			measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
			headerWidth = pinnedHeader.getMeasuredWidth();
			headerHeight = pinnedHeader.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pinnedHeader != null) {
			pinnedHeader.layout(0, 0, headerWidth, headerHeight);
			// Evaluated again after layout, so the header matches the rows now on screen.
			onFirstVisibleItemChanged(getFirstVisiblePosition());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			drawChild(canvas, pinnedHeader, getDrawingTime());
		}
	}
}
