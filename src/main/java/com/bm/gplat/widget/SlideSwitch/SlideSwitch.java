/*
 * Toggle view drawn as a rounded track with a white knob. Each click flips checked, redraws the
 * view and then notifies the listener. setChecked changes state without notifying, so updates made
 * in code do not trigger OnChanged.
 */
package com.bm.gplat.widget.SlideSwitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滑动开关：点一下切换开/关，通知 OnChangedListener
 */
public class SlideSwitch extends View {

	public interface OnChangedListener {
		void OnChanged(SlideSwitch wiperSwitch, boolean checkState);
	}

	private boolean checked;
	private OnChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SlideSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		setChecked(!checked);
		if (listener != null) {
			listener.OnChanged(this, checked);
		}
		// Calling super keeps click sounds, accessibility events and any OnClickListener working.
		return super.performClick();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is half the height, so both track ends are semicircles, and the knob sits r
		// from the left or right edge, 2 px smaller. For a 100 by 40 view, r is 20 and the knob
		// centre is at x 80 when on.
		float w = getWidth(), h = getHeight(), r = h / 2;
		// 开：绿色，关：灰色；白色滑块在右边或左边
		paint.setColor(checked ? Color.parseColor("#4CD964") : Color.parseColor("#CCCCCC"));
		canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(checked ? w - r : r, r, r - 2, paint);
	}
}
