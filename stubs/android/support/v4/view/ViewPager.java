// Stand-in for the support library's android.support.v4.view.ViewPager, just big enough for the help
// and tutorial pagers: shows the adapter's page fragments one at a time (through the activity's
// framework FragmentManager, into this view) and turns the page on a horizontal fling.
package android.support.v4.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    private FragmentPagerAdapter adapter;
    private OnPageChangeListener listener;
    private int currentItem;
    private final GestureDetector gestures;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                // A fling turns exactly one page at once, with none of the support pager's drag
                // scrolling.
                setCurrentItem(currentItem + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        currentItem = -1;
        setCurrentItem(0);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int item) {
        // An out-of-range page is ignored here, while the support pager clamps it to the first or
        // last page.
        if (adapter == null || item < 0 || item >= adapter.getCount() || item == currentItem) {
            return;
        }
        currentItem = item;
        ((Activity) getContext()).getFragmentManager().beginTransaction()
                .replace(getId(), adapter.getItem(item)).commitAllowingStateLoss();
        if (listener != null) {
            // Only onPageSelected is ever called; the support pager also reports scroll offsets
            // and scroll state.
            listener.onPageSelected(item);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The pager takes every gesture it is offered, so a fling reaches it even over a page.
        return gestures.onTouchEvent(ev) | super.dispatchTouchEvent(ev);
    }

    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
