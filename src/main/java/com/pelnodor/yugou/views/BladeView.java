/*
 * Vertical letter index: onDraw spreads the 27 symbols evenly over the height and onTouchEvent
 * maps the touch y back to the same slot, reporting that letter to the listener.
 */
package com.pelnodor.yugou.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母导航条：按下或滑过某个字母时回调该字母
 */
public class BladeView extends View {

	public interface OnItemClickListener {
		void onItemClick(String s);
	}

	private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private OnItemClickListener mOnItemClickListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BladeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = getHeight() / (float) LETTERS.length();
		paint.setTextSize(itemHeight * 0.8f);
		for (int i = 0; i < LETTERS.length(); i++) {
			// The baseline sits 20% above each slot's bottom, matching the 80% text size.
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, itemHeight * (i + 1) - itemHeight * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: height 540 gives 20 px per slot; y 45 maps to index 2, the letter B.
		int index = (int) (event.getY() / getHeight() * LETTERS.length());
		// Clamps touches dragged above or below the view to # or Z.
		index = Math.max(0, Math.min(index, LETTERS.length() - 1));
		if (mOnItemClickListener != null && event.getAction() != MotionEvent.ACTION_UP) {
			mOnItemClickListener.onItemClick(LETTERS.substring(index, index + 1));
		}
		// Consuming every event, including DOWN, keeps MOVE events coming, so dragging reports
		// each letter passed.
		return true;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}
}
