/*
 * Connects InviteActivity's layout to its fields and click handlers: bind looks up each view by id
 * in the source, stores the two annotated fields on the target and attaches debounced listeners
 * that call the matching handler, while unbind clears only those two fields.
 */
package com.pelnodor.yugou.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;

public class InviteActivity$$ViewBinder<T extends InviteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The empty-state layout is both a field and a click target, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.no_invite_layout, "field 'noInviteLayout' and method 'onNoLayout'");
    target.noInviteLayout = finder.castView(view, R.id.no_invite_layout, "field 'noInviteLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNoLayout();
      }
    });
    view = finder.findRequiredView(source, R.id.invite_list, "field 'inviteListView'");
    target.inviteListView = finder.castView(view, R.id.invite_list, "field 'inviteListView'");
    view = finder.findRequiredView(source, R.id.invite_back, "method 'onBackClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.invite, "method 'onInviteClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onInviteClick();
      }
    });
  }

  /**
   * The click listeners stay attached to the views; only the two field references are released.
   */
  @Override public void unbind(T target) {
    target.noInviteLayout = null;
    target.inviteListView = null;
  }
}
