/*
 * Looks up the fragment's list view (id allSerialList) and its pull-to-refresh frame in the given
 * source and stores them in the fragment's fields; unbind clears both fields again. The text
 * arguments name the field in the failure message when a required view is missing or has the wrong
 * type.
 */
package com.pelnodor.yugou.ui.serial_new.talentSerial;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MySerialFragment$$ViewBinder<T extends com.pelnodor.yugou.ui.serial_new.talentSerial.MySerialFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.allSerialList, "field 'allSerialList'");
    target.allSerialList = finder.castView(view, R.id.allSerialList, "field 'allSerialList'");
    view = finder.findRequiredView(source, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'");
    target.rotateHeaderListViewFrame = finder.castView(view, R.id.rotate_header_list_view_frame, "field 'rotateHeaderListViewFrame'");
  }

  @Override public void unbind(T target) {
    target.allSerialList = null;
    target.rotateHeaderListViewFrame = null;
  }
}
