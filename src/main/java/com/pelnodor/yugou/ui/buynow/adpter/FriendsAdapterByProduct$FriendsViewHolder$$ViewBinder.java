/*
 * Binds the five views of one list row to the package-private fields of a FriendsViewHolder in
 * bind, and nulls them again in unbind.
 */
package com.pelnodor.yugou.ui.buynow.adpter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;

/**
 * T is bounded by the holder type so that the holder's package-private fields can be assigned
 * directly from this same package.
 */
public class FriendsAdapterByProduct$FriendsViewHolder$$ViewBinder<T extends com.pelnodor.yugou.ui.buynow.adpter.FriendsAdapterByProduct.FriendsViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up in source through finder. findRequiredView fails with the quoted field
   * description when the id is absent from the row layout. castView checks the view against the
   * field's declared type before it is stored.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.friends_item_header_parent, "field 'mHeaderParent'");
    target.mHeaderParent = finder.<LinearLayout>castView(view, R.id.friends_item_header_parent, "field 'mHeaderParent'");
    view = finder.findRequiredView(source, R.id.friends_item_header_text, "field 'mHeaderText'");
    target.mHeaderText = finder.<TextView>castView(view, R.id.friends_item_header_text, "field 'mHeaderText'");
    view = finder.findRequiredView(source, R.id.friends_item, "field 'textView'");
    target.textView = finder.<TextView>castView(view, R.id.friends_item, "field 'textView'");
    view = finder.findRequiredView(source, R.id.friends_item_right, "field 'textRightView'");
    target.textRightView = finder.<TextView>castView(view, R.id.friends_item_right, "field 'textRightView'");
    view = finder.findRequiredView(source, R.id.friends_layout, "field 'layout'");
    target.layout = finder.<RelativeLayout>castView(view, R.id.friends_layout, "field 'layout'");
  }

  /**
   * Releases the row views by setting every field that bind filled back to null.
   */
  @Override public void unbind(T target) {
    target.mHeaderParent = null;
    target.mHeaderText = null;
    target.textView = null;
    target.textRightView = null;
    target.layout = null;
  }
}
