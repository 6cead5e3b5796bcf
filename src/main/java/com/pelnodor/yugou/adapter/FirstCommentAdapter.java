/*
 * Pages through the comments of one FirstBean, each page showing the commenter's avatar and a line
 * of nickname and comment text. instantiateItem inflates and adds a page on demand and destroyItem
 * removes it. isViewFromObject matches by identity because the page view itself is the key object.
 * The page count follows the comment list size each time it is asked.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.CommentEntity;
import com.pelnodor.yugou.entity.FirstBean;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 评论轮播的adapter
 */
public class FirstCommentAdapter extends PagerAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private FirstBean Beans;
	
	public FirstCommentAdapter(LayoutInflater linflater,FirstBean Beans){
		inflater=linflater;
		context=inflater.getContext();
		this.Beans=Beans;
	}
	
	@Override
	public int getCount() {
		// A null comment list gives zero pages.
		return Beans.getCommentEntityList()!=null?Beans.getCommentEntityList().size():0;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// The default keeps every existing page in place when notifyDataSetChanged is called.
		return super.getItemPosition(object);
	}
	
	/**
	 * Removes the page from the container once it scrolls away.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View imageLayout = inflater.inflate(R.layout.comment_item, null);
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.item_img);
		TextView textView = (TextView) imageLayout.findViewById(R.id.comment_text);
		((ViewPager) container).addView(imageLayout, 0);
		// Text is the nickname plus a colon when a nickname exists, then the trimmed comment, so
		// nickname X and comment " ok " give "X:ok"; any exception, such as a null comment, leaves
		// the text unset.
		try {
		textView.setText((StringUtil.isEmpty(((CommentEntity) Beans.getCommentEntityList().get(position)).getNickName())?"":((CommentEntity) Beans.getCommentEntityList().get(position)).getNickName()+":")+((CommentEntity) Beans.getCommentEntityList().get(position)).getComment().trim());
		} catch (Exception e) {
			
		}
		// The avatar URL is a fixed prefix plus the member header path; if loading fails, the
		// listener loads a bundled drawable into the same view instead.
		ImageLoader.getInstance().displayImage("http://admin.shopnews.example/gpingtai/"+((CommentEntity) Beans.getCommentEntityList().get(position)).getMemberHeader(), imageView,DisplayImageOptionsUtil.getDisplayImageOptions(),new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {

			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
				// 头像加载失败时显示默认图
				String imageUri = "drawable://2130837623";
				ImageLoader.getInstance().displayImage(imageUri, (ImageView) view, DisplayImageOptionsUtil.getDisplayImageOptions());
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {

			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}
		});
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
