/*
 * Connects the views of an ApplyAfterSaleActivity to its fields and sends taps on four of those
 * views to the activity's handler methods. bind looks up each view by id, casts it into the
 * matching field on the target, and adds a click listener where the activity has a handler. unbind
 * clears the same six fields once the views are no longer needed.
 */
package com.pelnodor.yugou.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.views.CustomFontTextView;

public class ApplyAfterSaleActivity$$ViewBinder<T extends ApplyAfterSaleActivity> implements ButterKnife.ViewBinder<T>
{
	/**
	 * Each lookup reuses the one local variable, so every listener is attached to the view found
	 * just before it.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		// findRequiredView fails, using the description text in its error, if the layout has no
		// view with this id.
		view = finder.findRequiredView(source, R.id.enter, "field 'enter' and method 'enterClick'");
		target.enter = finder.castView(view, R.id.enter, "field 'enter'");
		// ButterKnife's debouncing listener ignores taps that arrive in quick succession, so the
		// handler does not run twice for one double tap.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.enterClick();
			}
		});

		// editText and textViewTitle are only stored in fields and get no click handler.
		view = finder.findRequiredView(source, R.id.edit_text, "field 'editText'");
		target.editText = finder.castView(view, R.id.edit_text, "field 'editText'");

		view = finder.findRequiredView(source, R.id.linearLayout1, "field 'linearLayout1' and method 'linearlayout1Click9'");
		target.linearLayout1 = finder.castView(view, R.id.linearLayout1, "field 'linearLayout1'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.linearlayout1Click9();
			}
		});

		view = finder.findRequiredView(source, R.id.textView_title, "field 'textViewTitle'");
		target.textViewTitle = finder.castView(view, R.id.textView_title, "field 'textViewTitle'");

		view = finder.findRequiredView(source, R.id.goQQ, "field 'goQQ' and method 'goQQClick'");
		target.goQQ = finder.castView(view, R.id.goQQ, "field 'goQQ'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.goQQClick();
			}
		});

		view = finder.findRequiredView(source, R.id.goPhone, "field 'goPhone' and method 'goPhoneLine'");
		target.goPhone = finder.castView(view, R.id.goPhone, "field 'goPhone'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.goPhoneLine();
			}
		});
	}

	/**
	 * Clearing the fields stops the activity from keeping the views alive; the listeners stay
	 * attached to the views themselves.
	 */
	@Override
	public void unbind(T target)
	{
		target.enter = null;
		target.editText = null;
		target.linearLayout1 = null;
		target.textViewTitle = null;
		target.goQQ = null;
		target.goPhone = null;
	}
}
