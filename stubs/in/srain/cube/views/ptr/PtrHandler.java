// Stand-in for ultra-pull-to-refresh's PtrHandler (in.srain.cube.views.ptr): a small working
// replacement. The frame asks it whether a pull down may start, and tells it when a refresh begins.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {

    /** Whether a pull down may start now (the content is at its top). */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /** A refresh has begun; end it with {@link PtrFrameLayout#refreshComplete()}. */
    void onRefreshBegin(PtrFrameLayout frame);
}
