// Stand-in for ultra-pull-to-refresh's PtrFrameLayout (in.srain.cube.views.ptr), with the load-more
// members the served 1.0.11 lacks: a small working replacement. A FrameLayout around its content
// child: a vertical drag down, when the handler's checkCanDoRefresh allows it, moves the content
// with the finger and, released past a threshold, calls onRefreshBegin; a drag up, when the handler
// is a PtrHandler2 whose checkCanDoLoadMore allows it, calls onLoadMoreBegin. autoRefresh() calls
// onRefreshBegin at once; refreshComplete() ends either and puts the content back. No animation.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PtrFrameLayout extends FrameLayout {

    private static final byte STATUS_IDLE = 0;
    private static final byte STATUS_REFRESHING = 1;
    private static final byte STATUS_LOADING_MORE = 2;

    private static final byte PULL_NONE = 0;
    private static final byte PULL_DOWN = 1;
    private static final byte PULL_UP = 2;

    /** Finger travel is divided by this to give the content's offset. */
    private static final float FRICTION = 2.0f;
    /** The offset, in dp, past which releasing starts a refresh or a load. */
    private static final int THRESHOLD_DP = 40;

    private PtrHandler handler;
    private byte status = STATUS_IDLE;
    private byte pulling = PULL_NONE;
    private final int touchSlop;
    private final int threshold;
    private float downX;
    private float downY;
    private float startY;
    private float offset;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        handler = ptrHandler;
    }

    /** Whether a refresh or a load started by this frame is still running. */
    public boolean isRefreshing() {
        return status != STATUS_IDLE;
    }

    /** Starts a refresh as if the user had pulled down: onRefreshBegin is called now. */
    public void autoRefresh() {
        if (status != STATUS_IDLE || handler == null) {
            return;
        }
        pulling = PULL_NONE;
        begin(true);
    }

    /** Ends the running refresh or load (if any) and puts the content back. */
    public void refreshComplete() {
        boolean wasRefresh = status == STATUS_REFRESHING;
        boolean wasRunning = status != STATUS_IDLE;
        status = STATUS_IDLE;
        if (pulling == PULL_NONE) {
            setContentOffset(0);
            onUIReset(wasRunning, wasRefresh);
        }
    }

    // ---- for the classic frame: what it shows at each step ----

    /** The view above the content, given to checkCanDoRefresh; none here. */
    protected View getHeaderView() {
        return null;
    }

    /** The view below the content, given to checkCanDoLoadMore; none here. */
    protected View getFooterView() {
        return null;
    }

    /** The finger is pulling (fromTop: down at the top); overThreshold: releasing now would start. */
    protected void onUIPull(boolean fromTop, boolean overThreshold) {
    }

    /** A refresh (fromTop) or a load has begun. */
    protected void onUIRefreshBegin(boolean fromTop) {
    }

    /** Back to rest; wasRunning: a refresh or load had begun; wasRefresh: it was a refresh. */
    protected void onUIReset(boolean wasRunning, boolean wasRefresh) {
    }

    /** The child the frame moves: the first child that is not the header or footer. */
    protected View getContentView() {
        View header = getHeaderView();
        View footer = getFooterView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private void setContentOffset(float y) {
        offset = y;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(y);
        }
    }

    private void begin(boolean fromTop) {
        status = fromTop ? STATUS_REFRESHING : STATUS_LOADING_MORE;
        setContentOffset(fromTop ? threshold : -threshold);
        onUIRefreshBegin(fromTop);
        if (fromTop) {
            handler.onRefreshBegin(this);
        } else {
            ((PtrHandler2) handler).onLoadMoreBegin(this);
        }
    }

    // ---- the drag ----

    private boolean canPullDown() {
        return handler.checkCanDoRefresh(this, getContentView(), getHeaderView());
    }

    private boolean canPullUp() {
        return handler instanceof PtrHandler2
                && ((PtrHandler2) handler).checkCanDoLoadMore(this, getContentView(), getFooterView());
    }

    /** Tells the children the touch is gone, once the frame takes the drag over. */
    private void cancelChildren(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || handler == null || getContentView() == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = PULL_NONE;
                super.dispatchTouchEvent(ev);
                // Keep the rest of the gesture even if no child wants it.
                return true;

            case MotionEvent.ACTION_MOVE:
                if (pulling == PULL_NONE) {
                    if (status != STATUS_IDLE) {
                        return super.dispatchTouchEvent(ev);
                    }
                    float dy = ev.getY() - downY;
                    float dx = ev.getX() - downX;
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        if (dy > 0 && canPullDown()) {
                            pulling = PULL_DOWN;
                        } else if (dy < 0 && canPullUp()) {
                            pulling = PULL_UP;
                        }
                    }
                    if (pulling == PULL_NONE) {
                        return super.dispatchTouchEvent(ev);
                    }
                    startY = downY;
                    cancelChildren(ev);
                }
                float travel = (ev.getY() - startY) / FRICTION;
                float y = pulling == PULL_DOWN ? Math.max(0f, travel) : Math.min(0f, travel);
                setContentOffset(y);
                onUIPull(pulling == PULL_DOWN, Math.abs(y) >= threshold);
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling != PULL_NONE) {
                    boolean fromTop = pulling == PULL_DOWN;
                    boolean start = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(offset) >= threshold;
                    pulling = PULL_NONE;
                    if (start) {
                        begin(fromTop);
                    } else {
                        setContentOffset(0);
                        onUIReset(false, false);
                    }
                    return true;
                }
                return super.dispatchTouchEvent(ev);

            default:
                return super.dispatchTouchEvent(ev);
        }
    }
}
