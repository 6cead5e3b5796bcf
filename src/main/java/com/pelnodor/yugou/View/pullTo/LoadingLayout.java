package com.pelnodor.yugou.View.pullTo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The header (start) or footer (end) strip of a {@link PullToRefreshBase}: an optional image, a
 * label that follows the pull state (pull / release / refreshing) and an optional last-updated line.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	private final boolean atStart;
	private final ImageView imageView;
	private final TextView labelView;
	private final TextView subLabelView;

	private CharSequence pullLabel;
	private CharSequence releaseLabel;
	private CharSequence refreshingLabel;
	/** What the label shows: 0 pull, 1 release, 2 refreshing. */
	private int shown;

	public LoadingLayout(Context context, boolean atStart) {
		super(context);
		this.atStart = atStart;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);

		imageView = new ImageView(context);
		imageView.setVisibility(GONE);
		addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		labelView = new TextView(context);
		labelView.setTextColor(Color.DKGRAY);
		labelView.setGravity(Gravity.CENTER);
		texts.addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		subLabelView = new TextView(context);
		subLabelView.setTextColor(Color.GRAY);
		subLabelView.setGravity(Gravity.CENTER);
		subLabelView.setVisibility(GONE);
		texts.addView(subLabelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		if (atStart) {
			pullLabel = "下拉刷新";
			releaseLabel = "松开刷新";
			refreshingLabel = "正在刷新...";
		} else {
			pullLabel = "上拉加载更多";
			releaseLabel = "松开加载更多";
			refreshingLabel = "正在加载...";
		}
		reset();
	}

	/** True for the header strip, false for the footer strip. */
	public boolean isAtStart() {
		return atStart;
	}

	/** The label shown now. */
	public CharSequence getLabel() {
		return labelView.getText();
	}

	public void pullToRefresh() {
		show(0);
	}

	public void releaseToRefresh() {
		show(1);
	}

	public void refreshing() {
		show(2);
	}

	public void reset() {
		show(0);
	}

	private void show(int which) {
		shown = which;
		labelView.setText(which == 1 ? releaseLabel : which == 2 ? refreshingLabel : pullLabel);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
		show(shown);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
		show(shown);
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
		show(shown);
	}

	@Override
	public void setLoadingDrawable(Drawable imageDrawable) {
		imageView.setImageDrawable(imageDrawable);
		imageView.setVisibility(imageDrawable == null ? GONE : VISIBLE);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		subLabelView.setText(label);
		subLabelView.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		labelView.setTypeface(tf);
		subLabelView.setTypeface(tf);
	}
}
