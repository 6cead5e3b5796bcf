/*
 * Binds a MyCollectionTalentActivity to its list and pull-to-refresh frame by id and stores both
 * on the target; unbind sets them back to null. Both ids must exist in the layout, or
 * findRequiredView fails during bind.
 */
package com.pelnodor.yugou.ui.fans;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MyCollectionTalentActivity$$ViewBinder<T extends MyCollectionTalentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'");
    target.rotateHeaderListViewFrame = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'");
  }

  @Override public void unbind(T target) {
    target.list = null;
    target.rotateHeaderListViewFrame = null;
  }
}
