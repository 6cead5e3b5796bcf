/*
 * Shows the signed-in member's experience records as a paged list: requests are posted in
 * encrypted form, and the replies fill a ListView through ExperienceAdapter. onCreate wires the
 * pull-to-refresh and load-more gestures to initData, which builds a page request, posts it and
 * appends the parsed rows to the list shared with the adapter. The page counter moves forward
 * before each load-more request and is moved back when that request fails.
 */
package com.pelnodor.yugou.ui.experience;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.AllBaseActivity_new;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.progress.ProgressDialog;
import com.squareup.okhttp.Request;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AllExperienceActivity extends AllBaseActivity_new {
	@Bind(R.id.allSerialList)
	ListView allSerialList;
	@Bind(R.id.rotate_header_list_view_frame)
	PtrClassicFrameLayout rotateHeaderListViewFrame;
	private ExperienceAdapter experienceAdapter;
	/**
	 * The adapter holds this same list, so every change to it must be followed by
	 * notifyDataSetChanged.
	 */
	private List<ExperienceListBean> list;
	private Dialog dialog;
	/**
	 * One-based page number; a refresh sets it back to 1.
	 */
	private int page = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_applay_ex);
		ButterKnife.bind(this);
		setHeadHeight();
		setLeft(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setTitle("我获得的体验");
		dialog = ProgressDialog.getProgressDialogInstance(this, false);
		list = new ArrayList<>();
		rotateHeaderListViewFrame.setPtrHandler(new PtrDefaultHandler2() {

			@Override
			public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
				initData(false);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				initData(true);
			}
		});
		rotateHeaderListViewFrame.setLastUpdateTimeRelateObject(this);
		experienceAdapter = new ExperienceAdapter(this, list);
		allSerialList.setAdapter(experienceAdapter);
		// The first load runs as a refresh, so it requests page 1.
		initData(true);
	}

	/**
	 * When isRe is true, loading restarts at page 1 and the shown rows are dropped; when false,
	 * the next page is requested and its rows are appended.
	 */
	public void initData(final boolean isRe) {
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
			// Stops the pull indicator even though no request is sent; page is left unchanged.
			rotateHeaderListViewFrame.refreshComplete();
			return;
		} else {
			if (isRe) {
				page = 1;
				list.clear();
				// Clearing before the request removes old rows at once, so later responses simply
				// append onto an empty list.
				experienceAdapter.notifyDataSetChanged();
			} else {
				// For example, page 2 becomes 3 here and goes back to 2 if the request fails.
				page += 1;
			}
			dialog.show();
			JSONObject object = new JSONObject();
			object.put("page", page);
			object.put("memberid", AppSession.getUserId(this));
			object.put("pageSize", pageSize);
			String postStr = null;
			try {
				// If encryption throws, postStr stays null and the request is still posted.
				postStr = AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B").toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
			OkHttpClientManager.ResultCallback<String> rCallback = new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					// Only a load-more rolls back its increment; a refresh stays on page 1.
					if (!isRe) {
						page -= 1;
					}
					DialogUtil.showToast(AllExperienceActivity.this, getString(R.string.common_jsonnull_message));
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					rotateHeaderListViewFrame.refreshComplete();
				}

				@Override
				public void onResponse(String result) {
					com.alibaba.fastjson.JSONObject mObject = null;
					// Ends the indicator before parsing, so it stops even when parsing fails.
					rotateHeaderListViewFrame.refreshComplete();
					try {
						mObject = JSON.parseObject(StringUtil.convertString(result));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					if (mObject != null) {
						if (StringUtil.isYes(mObject.getString("result"))) {
							mObject.getString("data");
							// Rows sit under data.rows; a missing data object here would throw.
							String dataStr = mObject.getJSONObject("data").getString("rows");
							List<ExperienceListBean> newlist = JSONArray.parseArray(dataStr,ExperienceListBean.class);
							list.addAll(newlist);
							experienceAdapter.notifyDataSetChanged();
						} else {
							if (!isRe) {
								page -= 1;
							}
							// Shows the server's own msg text for a rejected request.
							DialogUtil.showToast(AllExperienceActivity.this, mObject.getString("msg"));
						}
					} else {
						if (!isRe) {
							page -= 1;
						}
						DialogUtil.showToast(AllExperienceActivity.this, getString(R.string.common_jsonnull_message));
					}
				}
			};
			OkHttpClientManager.postAsyn("https://api.shop.example/front/apply/myreportlist.do", new OkHttpClientManager.Param[] { param }, rCallback);
		}
	}

}
