/*
 * Shows the signed-in member's messages as a paged pull-to-refresh list, and opens a detail screen
 * for a tapped message. init connects the list to the adapter and loads page 1. Pulling down
 * resets page to 1 and replaces the rows; pulling up moves to the next page and appends. initdata
 * sends the member id and page, encrypted by AesUtil, in a single data form field, and its
 * callback fills the news list that the adapter also holds. Tapping an unread message first
 * reports it as read through updateMessage, which then opens the detail; tapping a read message
 * opens the detail at once.
 */
package com.bm.gplat.news.mynews;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.AppSession;
import com.bm.gplat.login.FirstActivity;
import com.bm.gplat.news.NewsBean;
import com.bm.gplat.testshortcut.AppShortCutUtil;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase.Mode;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase.OnRefreshListener2;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

//消息推送列表
@InjectLayer(R.layout.activity_mynews)
public class MyNewsActivity extends FragmentActivity implements OnItemClickListener {
	/**
	 * The binder calls doBack by its name when this header area is clicked, so renaming doBack
	 * breaks the back button.
	 */
	@InjectView(binders = { @InjectBinder(listeners = OnClick.class, method = "doBack") })
	RelativeLayout linearLayout1;
	@InjectView
	TextView textView_title;

	@InjectView
	PullToRefreshListView listView;
	@InjectView
	TextView textView_empty;
	/**
	 * This is the same list instance the adapter holds, so rows are cleared or appended here and
	 * the adapter is then told to redraw.
	 */
	private List<NewsBean> news;
	private NewsListAdapter adapter;
	/**
	 * One-based number of the last page requested. When loading a later page fails, it is stepped
	 * back by one so the next pull-up asks for the same page again.
	 */
	private int page = 1;

	@InjectInit
	private void init() {
		textView_title.setText("我的消息");
		news = new ArrayList<NewsBean>();
		adapter = new NewsListAdapter(news, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setEmptyView(textView_empty);
		// The first load passes false (append), because the list is still empty.
		initdata(false);
		// 上啦下拉刷新控件
		listView.setEmptyView(textView_empty);
		// BOTH allows pull-down refresh and pull-up load-more. initdata narrows this to
		// PULL_FROM_START when fewer than 10 messages are loaded.
		listView.setMode(Mode.BOTH);
		// getLoadingLayoutProxy(false, true) targets only the end loading layout, so these labels
		// apply to the pull-up gesture.
		listView.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
		listView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
		listView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Refresh restarts at page 1 and passes true, so the callback clears the old rows
				// before adding the new ones.
				page = 1;
				initdata(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Load-more asks for the next page and appends it; for example, with pages 1 and 2
				// shown, page becomes 3.
				page = page + 1;
				initdata(false);
			}
		});
	}

	protected void onResume() {
		super.onResume();
		// Umeng session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void doBack(View v) {
		finish();
	}

	/**
	 * 获取消息列表
	 */
	public void initdata(final Boolean flag) {
		// flag true means replace the current rows with the response (refresh); false means
		// append. Without a network, no callback will run, so the pull-up increment is undone and
		// the refresh spinner is stopped here.
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
			if (page > 1)
				page = page - 1;
			listView.onRefreshComplete();
			return;
		} else
			DialogUtil.showLoading(this);

		// The request body is one data field holding the encrypted JSON of member id, page and a
		// page size of 10.
		AjaxParams params = new AjaxParams();
		JSONObject object = new JSONObject();
		object.put("memberId", AppSession.USER_ID);
		object.put("page", page);
		object.put("pageSize", "10");
		try {
			// If encryption throws, the error is only printed and the post still goes out without
			// a data field.
			params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		FinalHttp fh = new FinalHttp();
		fh.post("http://www.shop.example:8081/front/memberMessagePage.do", params, new AjaxCallBack<String>(this) {
			// The body is converted by StringUtil.convertString and then parsed. A parse error
			// leaves obj null, which falls through to the failure toast below.
			public void onSuccess(String t) {
				DialogUtil.dismissLoading();

				JSONObject obj = null;
				try {
					obj = JSON.parseObject(StringUtil.convertString(t));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (obj != null && StringUtil.isYes(obj.getString("result"))) {
					// On refresh, old rows are dropped only after a successful reply, so a failed
					// refresh keeps the current list on screen.
					if (flag)
						news.clear();
					// Each entry of data.rows is mapped to a NewsBean by fastjson and appended in
					// server order.
					JSONArray rowsArray = obj.getJSONObject("data").getJSONArray("rows");
					for (int i = 0; i < rowsArray.size(); i++) {
						NewsBean bean = rowsArray.getObject(i, NewsBean.class);
						news.add(bean);
					}
					adapter.setNewsBeans(news);
					adapter.notifyDataSetChanged();
					listView.onRefreshComplete();
					// The check uses the total loaded count, not the size of this page. For
					// example, 7 messages in total switches to PULL_FROM_START, which disables
					// pull-up, while 23 keeps BOTH.
					if (news == null || news.size() < 10)
						listView.setMode(Mode.PULL_FROM_START);
					else
						listView.setMode(Mode.BOTH);
				} else {
					// A reply that is missing, cannot be parsed, or is not marked yes shows a
					// toast and stops the spinner, leaving the list unchanged.
					DialogUtil.showToast(MyNewsActivity.this, "初始化数据失败！");
					listView.onRefreshComplete();
				}
			}

			// On a network or HTTP failure, this hides the loading dialog, steps page back after a
			// failed load-more, and stops the spinner.
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				DialogUtil.dismissLoading();
				if (page > 1)
					page = page - 1;
				DialogUtil.showToast(MyNewsActivity.this, getString(R.string.common_jsonnull_message));
				listView.onRefreshComplete();
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The list reports positions one higher than news indexes, so position - 1 is used; for
		// example, tapping the first message gives position 1, which is news index 0.
		if (news.get(position - 1).getIsRead() == 0) {
			// An unread message (isRead 0) is marked read on the server first, and updateMessage's
			// callback then opens the detail.
			updateMessage(news.get(position - 1).getId(), position - 1);
		} else {
			Intent intent = new Intent(this, MyNewsDetailActivity.class);
			// The NewsBean travels as an Intent extra, so it is a Serializable or Parcelable type.
			intent.putExtra("data", news.get(position - 1));
			startActivity(intent);
		}
	}

	/**
	 * 修改消息未读状态
	 */
	private void updateMessage(Integer id, final Integer position) {
		// Sends this message's id with isRead 1 for the member. position is the news index to
		// update once the server agrees. Without a network, nothing is sent and the message stays
		// unread.
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
			return;
		}else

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
			fh.post("http://www.shop.example:8081/front/memberMessageUpdate.do", params, new AjaxCallBack<String>(this) {
				public void onSuccess(String t) {

					JSONObject obj = null;
					try {
						obj = JSON.parseObject(StringUtil.convertString(t));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (obj != null && StringUtil.isYes(obj.getString("result"))) {
						// The launcher badge is maintained only when
						// AppShortCutUtil.getMANUFACTURER() is true. Above zero, the count drops
						// by one and the shortcut is redrawn with it; at zero, the shortcut is
						// removed if one exists.
						if (AppShortCutUtil.getMANUFACTURER()) {
							if (AppSession.News_NUM > 0) {
								AppSession.News_NUM = AppSession.News_NUM - 1;
								AppShortCutUtil.addNumShortCut(MyNewsActivity.this, FirstActivity.class, true,
										String.valueOf(AppSession.News_NUM), true);
							} else {
								if (AppShortCutUtil.isAddShortCut(MyNewsActivity.this)) {
									AppShortCutUtil.deleteShortCut(MyNewsActivity.this, MyNewsActivity.class);
								}
							}
						}

						// The local copy is marked read so the adapter hides its unread marker,
						// and the detail then opens with the updated bean.
						news.get(position).setIsRead(1);
						adapter.setNewsBeans(news);
						adapter.notifyDataSetChanged();
						Intent intent = new Intent(MyNewsActivity.this, MyNewsDetailActivity.class);
						intent.putExtra("data", news.get(position));
						startActivity(intent);
					} else {
						DialogUtil.showToast(MyNewsActivity.this, "消息读取失败！");
					}
				}

				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// On failure, a toast is shown; the message stays unread and no detail opens.
					DialogUtil.dismissLoading();
					DialogUtil.showToast(MyNewsActivity.this, getString(R.string.common_jsonnull_message));
				}

			});
		}

	}
}
