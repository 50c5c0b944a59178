/*
 * Base list adapter for sectioned, paged lists; subclasses create and bind rows, map positions to
 * sections and load pages. getView builds each row and asks for page+1 when the last row is shown
 * while hasMorePages is set. It then binds the section view, flagging whether the row is the first
 * of its section. As a scroll listener, it passes the first visible position to an
 * AmazingListView.
 */
package mobi.ixtevan.nu.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

public abstract class SectionListAdapter extends BaseAdapter implements
		SectionIndexer, AbsListView.OnScrollListener {

	static final public int SECTION_STATE_NONE = 0;
	static final public int SECTION_STATE_GENERAL = 1;
	static final public int SECTION_STATE_SECTION_TAIL = 2;
	static final public String TAG = SectionListAdapter.class.getSimpleName();

	int page = 1;
	int pageSize = 1;
	boolean hasMorePages = false;

	public abstract View newView(int position, View convertView,
			ViewGroup parent);
	public abstract void bindView(View view, int position, int type);
	protected abstract void bindSectionView(View view, int position,
			boolean isFirst);
	public abstract int getSectionForPosition(int position);
	public abstract int getPositionForSection(int section);
	protected abstract void loadPage(int page);

	// 0 : SECTION_STATE_NONE
	// 1 : SECTION_STATE_GENERAL
	// 2 : SECTION_STATE_SECTION_TAIL
	public int getSectionState(int position) {

		if (position < 0)
			return SECTION_STATE_NONE;
		if (getCount() == 0)
			return SECTION_STATE_NONE;

		int nSection = getSectionForPosition(position);
		int nextSectionStart = getPositionForSection(nSection + 1);
		if (nextSectionStart != -1 && position == (nextSectionStart - 1))
			return SECTION_STATE_SECTION_TAIL;

		return SECTION_STATE_GENERAL;
	}

	ListStateListener listener;
	void setListener(ListStateListener listener) {
		this.listener = listener;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = newView(position, convertView, parent);
		if (position == getCount() - 1 && hasMorePages) {
			loadPage(page + 1);
		}

		bindSectionView(view, position,
				getPositionForSection(getSectionForPosition(position)) == position);
		return view;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view instanceof AmazingListView) {
			((AmazingListView) view).onFirstVisibleItemChanged(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
