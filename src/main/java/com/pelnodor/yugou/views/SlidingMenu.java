/*
 * Wraps an activity's content view in a FrameLayout that also holds an inflated menu beneath it,
 * and switches between the two by visibility and z-order rather than by sliding. attachToActivity
 * must run after the activity has set its content view, because it moves the first child of the
 * content root. setMenu inflates the menu hidden at index 0. showMenu and showContent leave the
 * menu untouched until setMenu has run.
 */
package com.pelnodor.yugou.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：菜单在内容之下，showMenu() 露出菜单，showContent() 回到内容
 */
public class SlidingMenu extends FrameLayout {

	private View menu;
	private View content;

	public SlidingMenu(Activity activity) {
		super(activity);
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setBehindOffsetRes(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	/**
	 * 把活动的内容移到菜单之上
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
		content = root.getChildAt(0);
		// The content has to leave its old parent first, because addView throws an
		// IllegalStateException for a view that already has a parent.
		root.removeView(content);
		addView(content);
		root.addView(this);
	}

	public void setMenu(int layoutRes) {
		menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		addView(menu, 0);
		menu.setVisibility(View.GONE);
	}

	public void showMenu() {
		if (menu != null) {
			menu.setVisibility(View.VISIBLE);
			menu.bringToFront();
		}
	}

	public void showContent() {
		if (menu != null) {
			menu.setVisibility(View.GONE);
		}
		if (content != null) {
			content.bringToFront();
		}
	}
}
