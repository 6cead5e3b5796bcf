/*
 * Badge text view laid over a target's top-right corner by wrapping the target in a new
 * FrameLayout at the target's old spot.
 */
package com.pelnodor.yugou.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：盖在目标视图右上角的小字（如购物车件数），show()/hide() 显示与隐藏
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		setVisibility(View.GONE);
		// 把目标换成一个 FrameLayout，目标与角标都放进去
		ViewGroup parent = (ViewGroup) target.getParent();
		// A target with no parent is left alone and the badge is not attached anywhere.
		if (parent != null) {
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout container = new FrameLayout(context);
			container.addView(target);
			FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.Gravity.TOP | android.view.Gravity.RIGHT);
			container.addView(this, badgeLp);
			// Reusing the index and layout params keeps the container in the target's original
			// slot and size.
			parent.addView(container, index, lp);
		}
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
