// Stand-in for the load-more PtrHandler2 of ultra-pull-to-refresh (in.srain.cube.views.ptr), which
// the served 1.0.11 lacks: a small working replacement. Adds the pull up at the bottom.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {

    /** Whether a pull up may start now (the content is at its bottom). */
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    /** Loading more has begun; end it with {@link PtrFrameLayout#refreshComplete()}. */
    void onLoadMoreBegin(PtrFrameLayout frame);
}
