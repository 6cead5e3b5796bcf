/*
 * Builds a fixed set of len image views and feeds them to a Gallery through an adapter that
 * reports an effectively endless count and folds every position back onto 0..len-1 by modulo. A
 * Handler loop slides the gallery automatically. init must run first. It fills views and dots,
 * installs the adapter, selects a position near the middle of the int range and starts the loop.
 * Pressing any image cancels the pending slide, and startSlide posts it again.
 */
package com.pelnodor.yugou.util;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnodor.yugou.views.MyGallery_Fling;

import java.util.ArrayList;
import java.util.List;

public class GalleryUtil
{
	private List<ImageView> views  = new ArrayList<>();
	private Gallery gallery;
	private LinearLayout layout_point;
	private ImageView[] dots;
	/**
	 * 图片的循环的Int图片组资源
	 */
	private int[] res = {};
	int len = 12;
    Context con;
    public GalleryUtil(Context c)
    {
        con = c;
    }
	public class ImageAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			if (views != null)
			{
				// The count depends only on views being non-null, so the gallery can scroll a very
				// long way in either direction; the real item is always recovered with position %
				// len.
				return Integer.MAX_VALUE;
			}
			return 0;

		}
		@Override
		public Object getItem(int position)
		{
			int p = position;
			// Positions at or above len are reduced modulo len; with len 12, position 25 gives 1,
			// while position 7 is returned unchanged.
			if (position >= len)
			{
				p = position % len;
			}
			return p;
		}
		@Override
		public long getItemId(int position)
		{
			int p = position;
			if (position >= len)
			{
				p = position % len;
			}
			return p;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View view = convertView;
			int p = position;
			if (position >= len)
			{
				p = position % len;
			}
			// A view is taken from views only when no recycled view is offered; a non-null
			// convertView is returned unchanged, whatever index it showed before.
			if (view == null)
			{
				view = views.get(p);
			}
			return view;
		}
	}
	public void init()
	{
		dots = new ImageView[len];
		for (int j = 0; j < len; j++)
		{

			final ImageView iv = new ImageView(con);
			iv.setLayoutParams(new Gallery.LayoutParams(ZZScUtil.dip2px(con,100), ZZScUtil
					.dip2px(con,100)));
			iv.setImageResource(res[j]);
			views.add(iv);
			iv.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// On press the image is dimmed and the queued slideRun is removed, which stops
					// the self-reposting loop; returning false lets the gallery still handle the
					// touch.
					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						iv.setAlpha(70);
						slideHandler.removeCallbacks(slideRun);
					}
					return false;
				}
			});
		}
		gallery.setAdapter(new ImageAdapter());
		// The start is rounded down to a multiple of len so it maps to index 0: Integer.MAX_VALUE
		// / 2 is 1073741823, which is 3 modulo 12, giving 1073741820.
		gallery.setSelection((Integer.MAX_VALUE / 2) - (Integer.MAX_VALUE / 2)
				% len);
		startSlide();
	}
	/**
	 * 开始图片的滑动
	 */
	public void startSlide()
	{
		slideHandler.postDelayed(slideRun, 1000);
	}
	/**
	 * 滑动切换图片的Handler
	 */
	private final Handler slideHandler = new Handler();
	/**
	 * 图片自动滑动的Runnable，每300毫秒滑动一次
	 */
	private final Runnable slideRun = new Runnable()
	{

		@Override
		public void run()
		{
			((MyGallery_Fling) gallery).slide(0);
			slideHandler.postDelayed(this, 300);
		}

	};

	/**
	 * Applies the same modulo folding as the adapter, so an adapter position can be turned into an
	 * index into views or dots.
	 */
	public int checkPosition(int position)
	{
		if (position >= len)
		{
			return position % len;
		}
		else
		{
			return position;
		}
	}

}
