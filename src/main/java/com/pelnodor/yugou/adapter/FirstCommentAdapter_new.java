/*
 * Feeds a ViewPager one comment per page. Each page is a comment_item view, inflated when the
 * pager asks for it and filled from the list entry at its position; it is then added to the
 * container and returned as the page's key, and removed again when the pager drops it.
 */
package com.pelnodor.yugou.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.ui.brand.vo.SerialCommentBean;
import com.pelnodor.yugou.util.StringUtil;

import java.util.List;

/**
 * 专题评论的轮播：一页一条评论
 */
public class FirstCommentAdapter_new extends PagerAdapter {
	private LayoutInflater inflater;
	private List<SerialCommentBean> list;

	public FirstCommentAdapter_new(LayoutInflater inflater, List<SerialCommentBean> list) {
		this.inflater = inflater;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages rather than failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with attachToRoot false so that the new view itself is returned; addView below
		// attaches it, and that view is the key isViewFromObject compares by identity.
		View layout = inflater.inflate(R.layout.comment_item, container, false);
		// "nickname:comment", or only the comment when the nickname is empty
		SerialCommentBean comment = list.get(position);
		((TextView) layout.findViewById(R.id.comment_text)).setText(
				(StringUtil.isEmpty(comment.getNickName()) ? "" : comment.getNickName() + ":") + comment.getComment().trim());
		container.addView(layout);
		return layout;
	}
}
