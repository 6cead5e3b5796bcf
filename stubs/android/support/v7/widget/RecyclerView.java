// Stand-in for the support library's v7 RecyclerView: a small working list. It makes and binds a
// ViewHolder for every item of its Adapter (no recycling), lays the item views out in a row or a
// column as its LinearLayoutManager says (a column when it has none), scrolls by drag or
// scrollBy/scrollTo, and tells its OnScrollListeners about each scroll.
package android.support.v7.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    /** Makes (onCreateViewHolder) and fills (onBindViewHolder) the view of each item. */
    public abstract static class Adapter<VH extends ViewHolder> {
        private final DataSetObservable observable = new DataSetObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public final void notifyDataSetChanged() {
            observable.notifyChanged();
        }
    }

    /** Holds one item's view. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The item this holder was last bound to, or NO_POSITION. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    /** Says how items are placed; LinearLayoutManager is the one the project uses. */
    public abstract static class LayoutManager {
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // notifyDataSetChanged rebinds at once here; the real list waits for its next layout
            // pass, and its getAdapterPosition gives NO_POSITION until then.
            bindAll();
        }
    };
    private int contentLength;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        scrollTo(0, 0);
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observable.unregisterObserver(observer);
        }
        this.adapter = adapter;
        holders.clear();
        removeAllViews();
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.observable.registerObserver(observer);
            bindAll();
        }
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** (Re)binds every item; holders of the same view type are bound again in place. */
    @SuppressWarnings("unchecked")
    private void bindAll() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < holders.size() ? holders.get(i) : null;
            if (holder == null || holder.viewType != type) {
                holder = adapter.onCreateViewHolder(this, type);
                holder.viewType = type;
                if (i < holders.size()) {
                    removeView(holders.get(i).itemView);
                    holders.set(i, holder);
                } else {
                    holders.add(holder);
                }
                if (holder.itemView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
                }
                addView(holder.itemView, i);
            }
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
        }
        while (holders.size() > count) {
            ViewHolder gone = holders.remove(holders.size() - 1);
            gone.position = NO_POSITION;
            removeView(gone.itemView);
        }
        requestLayout();
        invalidate();
    }

    private boolean horizontal() {
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    // ---- measure and layout: items one after another along the list's direction ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean row = horizontal();
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int length = 0;
        int breadth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int marginW = lp.leftMargin + lp.rightMargin;
            int marginH = lp.topMargin + lp.bottomMargin;
            int childW;
            int childH;
            if (row) {
                childW = alongSpec(lp.width, widthSize - padW - marginW, MeasureSpec.getMode(widthMeasureSpec));
                childH = getChildMeasureSpec(heightMeasureSpec, padH + marginH, lp.height);
            } else {
                childW = getChildMeasureSpec(widthMeasureSpec, padW + marginW, lp.width);
                childH = alongSpec(lp.height, heightSize - padH - marginH, MeasureSpec.getMode(heightMeasureSpec));
            }
            child.measure(childW, childH);
            if (row) {
                length += child.getMeasuredWidth() + marginW;
                breadth = Math.max(breadth, child.getMeasuredHeight() + marginH);
            } else {
                length += child.getMeasuredHeight() + marginH;
                breadth = Math.max(breadth, child.getMeasuredWidth() + marginW);
            }
        }
        contentLength = length;
        int w = row ? length + padW : breadth + padW;
        int h = row ? breadth + padH : length + padH;
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    /** Along the list an item takes its own size: exact if given, the list's if match_parent. */
    private static int alongSpec(int lpSize, int available, int parentMode) {
        if (lpSize >= 0) {
            return MeasureSpec.makeMeasureSpec(lpSize, MeasureSpec.EXACTLY);
        }
        if (lpSize == LayoutParams.MATCH_PARENT && parentMode != MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean row = horizontal();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            if (row) {
                x = left + child.getMeasuredWidth() + lp.rightMargin;
            } else {
                y = top + child.getMeasuredHeight() + lp.bottomMargin;
            }
        }
        scrollTo(getScrollX(), getScrollY());
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---- scrolling ----

    /** Scrolls along the list only, kept within the items; tells the OnScrollListeners. */
    @Override
    public void scrollTo(int x, int y) {
        // The real RecyclerView ignores scrollTo and logs that absolute scrolling is unsupported;
        // here it clamps to the content and scrolls, and View.scrollBy reaches this method too.
        boolean row = horizontal();
        int viewport = row ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        int max = Math.max(0, contentLength - viewport);
        int target = Math.max(0, Math.min(max, row ? x : y));
        int oldX = getScrollX();
        int oldY = getScrollY();
        int newX = row ? target : 0;
        int newY = row ? 0 : target;
        if (newX == oldX && newY == oldY) {
            return;
        }
        super.scrollTo(newX, newY);
        for (OnScrollListener l : new ArrayList<OnScrollListener>(scrollListeners)) {
            l.onScrolled(this, newX - oldX, newY - oldY);
        }
    }

    private void setDragging(boolean on) {
        if (dragging == on) return;
        dragging = on;
        if (on) {
            ViewParent parent = getParent();
            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
        }
        for (OnScrollListener l : new ArrayList<OnScrollListener>(scrollListeners)) {
            l.onScrollStateChanged(this, on ? SCROLL_STATE_DRAGGING : SCROLL_STATE_IDLE);
        }
    }

    private void checkStartDrag(MotionEvent ev) {
        float along = horizontal() ? ev.getX() - downX : ev.getY() - downY;
        float across = horizontal() ? ev.getY() - downY : ev.getX() - downX;
        if (!dragging && Math.abs(along) > touchSlop && Math.abs(along) > Math.abs(across)) {
            setDragging(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setDragging(false);
                return false;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                if (dragging) {
                    scrollBy((int) (lastX - ev.getX()), (int) (lastY - ev.getY()));
                }
                lastX = ev.getX();
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // There is no fling, so on release the state goes straight back to IDLE, whereas
                // the real list may pass through a settling state and keep moving.
                setDragging(false);
                return true;
            default:
                return true;
        }
    }
}
