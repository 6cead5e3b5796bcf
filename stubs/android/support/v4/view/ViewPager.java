// Stand-in for the support library's v4 ViewPager: a small working pager. It asks its
// PagerAdapter for the current page and up to getOffscreenPageLimit() pages on each side, shows
// only the current page's view (the others are GONE), moves on setCurrentItem or a horizontal
// swipe, and tells its OnPageChangeListeners; a tap that does not page is a click on the pager.
// No scroll animation.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** A page the adapter has made: its object and position. */
    private static final class Page {
        final Object object;
        int position;

        Page(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    private PagerAdapter adapter;
    private final List<Page> pages = new ArrayList<Page>();
    private int currentItem;
    private int offscreenPageLimit = 1;
    private boolean populating;
    private OnPageChangeListener onPageChangeListener;
    private final List<OnPageChangeListener> onPageChangeListeners = new ArrayList<OnPageChangeListener>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    };

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- adapter and pages ----

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (Page p : pages) {
                adapter.destroyItem(this, p.position, p.object);
            }
            adapter.finishUpdate(this);
            pages.clear();
            currentItem = 0;
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
        updateChildVisibility();
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /** Ignored while there is no adapter or it has no pages. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        // smoothScroll is ignored here and the page changes at once, whereas the support library's
        // pager animates the move when it is true.
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        int count = adapter.getCount();
        if (item < 0) item = 0;
        if (item >= count) item = count - 1;
        boolean changed = item != currentItem;
        if (!changed && !pages.isEmpty()) {
            return;
        }
        currentItem = item;
        populate();
        if (changed) {
            for (OnPageChangeListener l : listenersCopy()) {
                l.onPageSelected(item);
            }
            for (OnPageChangeListener l : listenersCopy()) {
                l.onPageScrolled(item, 0f, 0);
            }
        }
    }

    public int getOffscreenPageLimit() {
        return offscreenPageLimit;
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < 1) limit = 1;
        if (limit != offscreenPageLimit) {
            offscreenPageLimit = limit;
            populate();
        }
    }

    /** The one listener of the older API; kept beside those added with addOnPageChangeListener. */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListeners.add(listener);
    }

    private List<OnPageChangeListener> listenersCopy() {
        List<OnPageChangeListener> all = new ArrayList<OnPageChangeListener>(onPageChangeListeners);
        if (onPageChangeListener != null) all.add(onPageChangeListener);
        return all;
    }

    private Page pageAt(int position) {
        for (Page p : pages) {
            if (p.position == position) return p;
        }
        return null;
    }

    /** Makes the pages around the current one and drops those out of reach. */
    private void populate() {
        if (adapter == null || populating) {
            return;
        }
        populating = true;
        try {
            int count = adapter.getCount();
            adapter.startUpdate(this);
            if (count <= 0) {
                for (Page p : pages) {
                    adapter.destroyItem(this, p.position, p.object);
                }
                pages.clear();
                currentItem = 0;
            } else {
                if (currentItem >= count) currentItem = count - 1;
                if (currentItem < 0) currentItem = 0;
                int first = Math.max(0, currentItem - offscreenPageLimit);
                int last = Math.min(count - 1, currentItem + offscreenPageLimit);
                for (Iterator<Page> it = pages.iterator(); it.hasNext(); ) {
                    Page p = it.next();
                    if (p.position < first || p.position > last) {
                        adapter.destroyItem(this, p.position, p.object);
                        it.remove();
                    }
                }
                for (int position = first; position <= last; position++) {
                    if (pageAt(position) == null) {
                        pages.add(new Page(adapter.instantiateItem(this, position), position));
                    }
                }
                Page current = pageAt(currentItem);
                if (current != null) {
                    adapter.setPrimaryItem(this, currentItem, current.object);
                }
            }
            adapter.finishUpdate(this);
        } finally {
            populating = false;
        }
        updateChildVisibility();
        requestLayout();
        invalidate();
    }

    /** After notifyDataSetChanged: asks each page where it went, drops POSITION_NONE pages. */
    private void dataSetChanged() {
        if (adapter == null) {
            return;
        }
        boolean updating = false;
        int newCurrent = currentItem;
        for (Iterator<Page> it = pages.iterator(); it.hasNext(); ) {
            Page p = it.next();
            int position = adapter.getItemPosition(p.object);
            if (position == PagerAdapter.POSITION_UNCHANGED) {
                continue;
            }
            if (position == PagerAdapter.POSITION_NONE) {
                if (!updating) {
                    adapter.startUpdate(this);
                    updating = true;
                }
                adapter.destroyItem(this, p.position, p.object);
                it.remove();
            } else {
                if (p.position == currentItem) newCurrent = position;
                p.position = position;
            }
        }
        if (updating) {
            adapter.finishUpdate(this);
        }
        currentItem = newCurrent;
        populate();
    }

    // ---- which child shows ----

    private void applyVisibility(View child) {
        if (adapter == null) {
            return;
        }
        boolean current = false;
        for (Page p : pages) {
            if (adapter.isViewFromObject(child, p.object)) {
                current = p.position == currentItem;
                break;
            }
        }
        int visibility = current ? VISIBLE : GONE;
        if (child.getVisibility() != visibility) {
            child.setVisibility(visibility);
        }
    }

    private void updateChildVisibility() {
        for (int i = 0; i < getChildCount(); i++) {
            applyVisibility(getChildAt(i));
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Fragment pages arrive later than instantiateItem, when their transaction runs.
        if (!populating) {
            applyVisibility(child);
        }
    }

    // ---- measure and layout: every shown page fills the pager ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, width - padW), MeasureSpec.EXACTLY);
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, height - padH), MeasureSpec.EXACTLY);
        int maxW = 0;
        int maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(childWidthSpec, childHeightSpec);
            maxW = Math.max(maxW, child.getMeasuredWidth());
            maxH = Math.max(maxH, child.getMeasuredHeight());
        }
        setMeasuredDimension(widthMode == MeasureSpec.UNSPECIFIED ? maxW + padW : width,
                heightMode == MeasureSpec.UNSPECIFIED ? maxH + padH : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    // ---- swipe: a horizontal drag past the touch slop turns one page ----

    private void dispatchScrollState(int state) {
        for (OnPageChangeListener l : listenersCopy()) {
            l.onPageScrollStateChanged(state);
        }
    }

    private void checkStartDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            ViewParent parent = getParent();
            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
            dispatchScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                return true;
            case MotionEvent.ACTION_UP: {
                float dx = ev.getX() - downX;
                boolean wasDragging = dragging;
                dragging = false;
                if (wasDragging || Math.abs(dx) > touchSlop) {
                    setCurrentItem(dx < 0 ? currentItem + 1 : currentItem - 1);
                } else {
                    performClick();
                }
                if (wasDragging) dispatchScrollState(SCROLL_STATE_IDLE);
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                if (dragging) dispatchScrollState(SCROLL_STATE_IDLE);
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
