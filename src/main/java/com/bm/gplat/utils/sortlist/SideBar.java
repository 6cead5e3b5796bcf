/*
 * Vertical strip of letter TextViews, A to Z and then "#", each given an equal share of the
 * height. Pressing a letter reports it to the listener and shows it in an optional dialog
 * TextView, which is hidden again on release. The listener and the dialog view are set separately,
 * and either may stay null.
 */
package com.bm.gplat.utils.sortlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 右侧的字母索引条，按下某个字母时通知监听并在 dialog 中显示该字母
 */
public class SideBar extends LinearLayout {

	/**
	 * Read only once, in the constructor, so changing this array later does not update letters
	 * already built.
	 */
	public static String[] b = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener listener;
	private TextView mTextDialog;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		for (final String letter : b) {
			TextView tv = new TextView(context);
			tv.setText(letter);
			tv.setGravity(Gravity.CENTER);
			tv.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only a press triggers choose. Because each TextView keeps the whole gesture,
					// dragging across the strip does not pick other letters.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						choose(letter);
					} else if (event.getAction() == MotionEvent.ACTION_UP && mTextDialog != null) {
						mTextDialog.setVisibility(View.INVISIBLE);
					}
					// Returning true keeps the gesture, so the up event reaches this same letter
					// and can hide the dialog.
					return true;
				}
			});
			// Height 0 with weight 1 splits the bar evenly among all the letters.
			addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
		}
	}

	private void choose(String letter) {
		if (listener != null) {
			listener.onTouchingLetterChanged(letter);
		}
		if (mTextDialog != null) {
			mTextDialog.setText(letter);
			mTextDialog.setVisibility(View.VISIBLE);
		}
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	/**
	 * 字母的颜色（颜色资源 id）
	 */
	public void setRightTextColor(int colorRes) {
		// Each child is cast to TextView, which holds as long as the constructor adds only letter
		// views.
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(getResources().getColor(colorRes));
		}
	}
}
