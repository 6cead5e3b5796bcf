/*
 * Binds a list of NewsBean messages to adapter_mynews rows, showing the title, the content, a time
 * from DateUtil.setTime, and an unread marker that is hidden once isRead is 1. The list is held by
 * reference, so its owner can add or clear items and then call notifyDataSetChanged. Rows are
 * recycled through a ViewHolder stored as each view's tag. A private updateMessage posts a read
 * flag and marks the row read in place.
 */
package com.bm.gplat.news.mynews;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.AppSession;
import com.bm.gplat.news.NewsBean;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DateUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	/**
	 * Shared with the caller rather than copied. setNewsBeans only swaps the reference and does
	 * not redraw, so callers follow it with notifyDataSetChanged.
	 */
	private List<NewsBean> newsBeans;
	private Context c;
	private LayoutInflater layoutInflater;
	private Activity activity;

	public List<NewsBean> getnewsBeans() {
		return newsBeans;
	}

	public void setNewsBeans(List<NewsBean> newBeans) {
		this.newsBeans = newBeans;
	}

	public NewsListAdapter(List<NewsBean> news, Activity activity) {
		super();
		this.newsBeans = news;
		// The application context is kept and used for inflation, toasts and network checks.
		this.c = activity.getApplicationContext();
		layoutInflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return newsBeans.size();
	}

	@Override
	public Object getItem(int arg0) {
		return newsBeans.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The item id is the position itself, so ids change whenever items are inserted or
		// removed.
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; otherwise the holder saved in
		// the view's tag is reused, which avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.adapter_mynews, null);
			holder = new ViewHolder();
			holder.news_title = (TextView) convertView.findViewById(R.id.textView_title);
			holder.news_content = (TextView) convertView.findViewById(R.id.textView_content);
			holder.news_time = (TextView) convertView.findViewById(R.id.textView_time);
			holder.textView_isread = (TextView) convertView.findViewById(R.id.textView_isread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsBean news = newsBeans.get(position);
		holder.news_title.setText(news.getTitle());
		holder.news_content.setText(news.getMsgContent());
		holder.news_time.setText(DateUtil.setTime(news.getCreateDate()));

		// Visibility is set in both branches because a recycled row may still carry the previous
		// item's state. isRead 1 hides the marker, and any other value shows it.
		if (news.getIsRead() == 1)
			holder.textView_isread.setVisibility(View.GONE);
		else
			holder.textView_isread.setVisibility(View.VISIBLE);

		return convertView;
	}

	/**
	 * Posts the same read-flag update as MyNewsActivity.updateMessage, without the badge handling
	 * or the detail screen. On success, it flags the item at position and redraws the list.
	 */
	private void updateMessage(Integer id, final Integer position) {
		if (!HttpUtil.isNetworkConnected(c)) {
			DialogUtil.showToast(c, c.getString(R.string.common_internet_message));
			return;
		} else

		{
			AjaxParams params = new AjaxParams();
			JSONObject object = new JSONObject();
			object.put("memberId", AppSession.USER_ID);
			object.put("id", id);
			object.put("isRead", 1);
			try {
				params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

			FinalHttp fh = new FinalHttp();
			fh.post("http://www.shop.example:8081/front/memberMessageUpdate.do", params, new AjaxCallBack<String>(c) {
				public void onSuccess(String t) {

					JSONObject obj = null;
					try {
						obj = JSON.parseObject(StringUtil.convertString(t));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (StringUtil.isYes(obj.getString("result"))) {
						newsBeans.get(position).setIsRead(1);
						notifyDataSetChanged();
					} else {
						DialogUtil.showToast(c, "消息读取失败！");
					}
				}

				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogUtil.dismissLoading();
					DialogUtil.showToast(c, c.getString(R.string.common_jsonnull_message));
				}

			});
		}
	}

	/**
	 * Caches the four row TextViews so getView can bind data without looking them up again.
	 */
	public static class ViewHolder {
		TextView news_title;
		TextView news_content;
		TextView news_time;
		TextView textView_isread;
	}

}
