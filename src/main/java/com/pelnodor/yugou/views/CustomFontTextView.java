/*
 * TextView that applies the first typeface held by MyApplication from both constructors.
 */
package com.pelnodor.yugou.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelnodor.yugou.util.MyApplication;

/**
 * 使用应用字体（MyApplication 载入的第一种字体）的 TextView
 */
public class CustomFontTextView extends TextView {

	public CustomFontTextView(Context context) {
		super(context);
		initFont(context);
	}

	public CustomFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFont(context);
	}

	private void initFont(Context context) {
		// The application object must be a MyApplication or this cast throws; a null array leaves
		// the default typeface.
		Typeface[] typeface = ((MyApplication) context.getApplicationContext()).getTypeface();
		if (typeface != null) {
			setTypeface(typeface[0]);
		}
	}
}
