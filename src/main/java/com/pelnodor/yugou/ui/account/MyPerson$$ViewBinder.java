/*
 * Connects the view fields of a MyPerson screen to the views with matching ids in a layout, and
 * later clears them. bind looks up each id in source through the supplied Finder, casts the found
 * view to the type of the receiving field, and stores it on target. unbind sets the same 32 fields
 * back to null. The two methods are kept in step, so adding or removing a view means editing both
 * lists. bind must run before code on target reads these fields, and the fields are null again
 * once unbind has run.
 */
package com.pelnodor.yugou.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.views.CustomFontTextView;

/**
 * The bound on T means target can be MyPerson or any subclass of it, since the binder only needs
 * the fields that MyPerson declares.
 */
public class MyPerson$$ViewBinder<T extends MyPerson> implements ButterKnife.ViewBinder<T> {
  /**
   * What source is depends on the Finder. The Finder decides how the ids are searched, so the same
   * body works for whatever kind of root the caller passes.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Its value only matters between each findRequiredView
    // call and the castView call that follows.
    View view;
    // findRequiredView throws, with a message built from the description string, when the id is
    // absent. If a layout lacks a later id, binding stops there, leaving the earlier fields set
    // and the rest unset.
    view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
    // castView takes its target type from the field being assigned. For example, if image1 is
    // declared as an ImageView and the view with that id is some other class, the cast fails with
    // the same description string in the message.
    target.image1 = finder.castView(view, R.id.image1, "field 'image1'");
    view = finder.findRequiredView(source, R.id.headPhone, "field 'headPhone'");
    target.headPhone = finder.castView(view, R.id.headPhone, "field 'headPhone'");
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    view = finder.findRequiredView(source, R.id.setting, "field 'setting'");
    target.setting = finder.castView(view, R.id.setting, "field 'setting'");
    view = finder.findRequiredView(source, R.id.image2, "field 'image2'");
    target.image2 = finder.castView(view, R.id.image2, "field 'image2'");
    view = finder.findRequiredView(source, R.id.image3, "field 'image3'");
    target.image3 = finder.castView(view, R.id.image3, "field 'image3'");
    view = finder.findRequiredView(source, R.id.image4, "field 'image4'");
    target.image4 = finder.castView(view, R.id.image4, "field 'image4'");
    view = finder.findRequiredView(source, R.id.image5, "field 'image5'");
    target.image5 = finder.castView(view, R.id.image5, "field 'image5'");
    view = finder.findRequiredView(source, R.id.image6, "field 'image6'");
    target.image6 = finder.castView(view, R.id.image6, "field 'image6'");
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = finder.castView(view, R.id.line1, "field 'line1'");
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = finder.castView(view, R.id.line2, "field 'line2'");
    view = finder.findRequiredView(source, R.id.myOrder, "field 'myOrder'");
    target.myOrder = finder.castView(view, R.id.myOrder, "field 'myOrder'");
    view = finder.findRequiredView(source, R.id.experienceRe, "field 'experienceRe'");
    target.experienceRe = finder.castView(view, R.id.experienceRe, "field 'experienceRe'");
    view = finder.findRequiredView(source, R.id.waitPayRe, "field 'waitPayRe'");
    target.waitPayRe = finder.castView(view, R.id.waitPayRe, "field 'waitPayRe'");
    view = finder.findRequiredView(source, R.id.waitConRe, "field 'waitConRe'");
    target.waitConRe = finder.castView(view, R.id.waitConRe, "field 'waitConRe'");
    view = finder.findRequiredView(source, R.id.myTalentRe, "field 'myTalentRe'");
    target.myTalentRe = finder.castView(view, R.id.myTalentRe, "field 'myTalentRe'");
    view = finder.findRequiredView(source, R.id.finishRe, "field 'finishRe'");
    target.finishRe = finder.castView(view, R.id.finishRe, "field 'finishRe'");
    view = finder.findRequiredView(source, R.id.afterSaleRe, "field 'afterSaleRe'");
    target.afterSaleRe = finder.castView(view, R.id.afterSaleRe, "field 'afterSaleRe'");
    view = finder.findRequiredView(source, R.id.myWallet, "field 'myWallet'");
    target.myWallet = finder.castView(view, R.id.myWallet, "field 'myWallet'");
    view = finder.findRequiredView(source, R.id.myPerson, "field 'myPerson'");
    target.myPerson = finder.castView(view, R.id.myPerson, "field 'myPerson'");
    view = finder.findRequiredView(source, R.id.myCollection, "field 'myCollection'");
    target.myCollection = finder.castView(view, R.id.myCollection, "field 'myCollection'");
    view = finder.findRequiredView(source, R.id.invite, "field 'invite'");
    target.invite = finder.castView(view, R.id.invite, "field 'invite'");
    view = finder.findRequiredView(source, R.id.userKey, "field 'userKey'");
    target.userKey = finder.castView(view, R.id.userKey, "field 'userKey'");
    view = finder.findRequiredView(source, R.id.cashCoinT, "field 'cashCoinT'");
    target.cashCoinT = finder.castView(view, R.id.cashCoinT, "field 'cashCoinT'");
    view = finder.findRequiredView(source, R.id.likeNum, "field 'likeNum'");
    target.likeNum = finder.castView(view, R.id.likeNum, "field 'likeNum'");
    view = finder.findRequiredView(source, R.id.qiandao, "field 'qiandao'");
    target.qiandao = finder.castView(view, R.id.qiandao, "field 'qiandao'");
    view = finder.findRequiredView(source, R.id.exit, "field 'exit'");
    target.exit = finder.castView(view, R.id.exit, "field 'exit'");
    // Each description string repeats the field name exactly, including underscores as in
    // textview_name, so that error messages point at the right field.
    view = finder.findRequiredView(source, R.id.textview_name, "field 'textview_name'");
    target.textview_name = finder.castView(view, R.id.textview_name, "field 'textview_name'");
    view = finder.findRequiredView(source, R.id.inviteNum, "field 'inviteNum'");
    target.inviteNum = finder.castView(view, R.id.inviteNum, "field 'inviteNum'");
    view = finder.findRequiredView(source, R.id.waitPayNum, "field 'waitPayNum'");
    target.waitPayNum = finder.castView(view, R.id.waitPayNum, "field 'waitPayNum'");
    view = finder.findRequiredView(source, R.id.waitConNum, "field 'waitConNum'");
    target.waitConNum = finder.castView(view, R.id.waitConNum, "field 'waitConNum'");
    // This is the last lookup. Because lookups run in this order, a failure at any earlier id
    // means this field is never assigned.
    view = finder.findRequiredView(source, R.id.all_choice_layout, "field 'all_choice_layout'");
    target.all_choice_layout = finder.castView(view, R.id.all_choice_layout, "field 'all_choice_layout'");
  }

  /**
   * unbind only drops the references held by target. It does not touch the views themselves, and
   * calling it twice just writes null again.
   */
  @Override public void unbind(T target) {
    target.image1 = null;
    target.headPhone = null;
    target.message = null;
    target.setting = null;
    target.image2 = null;
    target.image3 = null;
    target.image4 = null;
    target.image5 = null;
    target.image6 = null;
    target.line1 = null;
    target.line2 = null;
    target.myOrder = null;
    target.experienceRe = null;
    target.waitPayRe = null;
    target.waitConRe = null;
    target.myTalentRe = null;
    target.finishRe = null;
    target.afterSaleRe = null;
    target.myWallet = null;
    target.myPerson = null;
    target.myCollection = null;
    target.invite = null;
    target.userKey = null;
    target.cashCoinT = null;
    target.likeNum = null;
    target.qiandao = null;
    target.exit = null;
    target.textview_name = null;
    target.inviteNum = null;
    target.waitPayNum = null;
    target.waitConNum = null;
    // After this line every field that bind set is null, so code on target that reads them after
    // unbind gets null rather than a stale view.
    target.all_choice_layout = null;
  }
}
