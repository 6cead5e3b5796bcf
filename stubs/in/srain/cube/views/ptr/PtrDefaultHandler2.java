// Stand-in for the load-more PtrDefaultHandler2 of ultra-pull-to-refresh (in.srain.cube.views.ptr),
// which the served 1.0.11 lacks: a small working replacement. A pull down may start when the
// content cannot scroll further up, a pull up when it cannot scroll further down; the subclass
// writes onRefreshBegin and onLoadMoreBegin.
package in.srain.cube.views.ptr;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public abstract class PtrDefaultHandler2 implements PtrHandler2 {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return content != null && !canScroll(content, -1);
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return content != null && !canScroll(content, 1);
    }

    /**
     * Whether the view, or a shown view inside it (a list inside a plain container), can still
     * scroll vertically in that direction (-1 up, 1 down).
     */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof AbsListView) {
            return ((AbsListView) view).canScrollList(direction);
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
