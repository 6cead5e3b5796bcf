/*
 * Butter Knife binder for SerchBrandActivity: bind finds the required listView view in the source
 * and assigns it to the target's field, and unbind sets that field back to null.
 */
package com.pelnodor.yugou.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;

public class SerchBrandActivity$$ViewBinder<T extends SerchBrandActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
