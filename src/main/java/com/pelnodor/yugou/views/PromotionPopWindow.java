/*
 * Shows a bottom popup that lists the pre-sale promotions for one serial id and lets the user
 * redeem a coupon or open a group purchase. The constructor inflates the layout, wires the click
 * and retry listeners, builds the PopupWindow and at once calls initData. initData posts the
 * AES-encrypted id and fills one grid section per promotion type from the async response. userKey
 * and join send their own encrypted requests; a successful join sets isJoin and posts the group id
 * and promotion name on EventBus. onDismiss calls the backListner only when no group was joined.
 */
package com.pelnodor.yugou.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.GetPromotionAdpter_Grid;
import com.pelnodor.yugou.entity.GetAdvancePro;
import com.pelnodor.yugou.entity.Group;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.LoadingViewHolder;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.squareup.okhttp.Request;

import java.util.List;

public class PromotionPopWindow implements PopupWindow.OnDismissListener, View.OnClickListener,
		LoadingViewHolder.loadAgainClick {
	/**
	 * Set to true only after a successful join, which stops onDismiss from calling hide.
	 */
	private boolean isJoin = false;
	private PopupWindow popupWindow;
	private Context context;
	private CustomHeightGridView gridviewColor;
	private CustomHeightGridView gridviewSize;
	private TextView pop_ok;

	private backListner backListner;
	LinearLayout oneLi;
	LinearLayout someLi;
	private GetPromotionAdpter_Grid appAdapter;
	private GetPromotionAdpter_Grid wxAdapter;
	private View loadingView;
	private LoadingViewHolder loadingViewHolder;
	/**
	 * Filled by the last successful initData; userKey reads its first entry for the redeem code,
	 * so it relies on initData having loaded data first.
	 */
	private List<GetAdvancePro> list;
	private int id;
	private TextView lable_name;
	private TextView some_lable_name;
	private TextView wx_center;
	private TextView app_center;
	private TextView groupLimit;
	private Group group;
	/**
	 * Name of the last group promotion shown; join appends it to the EventBus message, so it stays
	 * null if no group section was filled.
	 */
	private String promoname;

	public PromotionPopWindow(Context context, int id) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.promotion_popwindow, null);
		this.loadingView = view.findViewById(R.id.loading);
		oneLi = (LinearLayout) view.findViewById(R.id.one_li);
		someLi = (LinearLayout) view.findViewById(R.id.some_li);
		gridviewColor = (CustomHeightGridView) view
				.findViewById(R.id.gridview_color);
		gridviewSize = (CustomHeightGridView) view
				.findViewById(R.id.gridview_size);
		pop_ok = (TextView) view.findViewById(R.id.pop_ok);
		lable_name = (TextView) view.findViewById(R.id.lable_name);
		some_lable_name = (TextView) view.findViewById(R.id.some_lable_name);
		wx_center = (TextView) view.findViewById(R.id.wx_center);
		app_center = (TextView) view.findViewById(R.id.app_center);
		groupLimit = (TextView) view.findViewById(R.id.groupLimit);
		loadingViewHolder = new LoadingViewHolder(loadingView);
		loadingViewHolder.setLoadAgainClick(this);

		pop_ok.setOnClickListener(this);
		app_center.setOnClickListener(this);
		wx_center.setOnClickListener(this);
		// 初始化popupWindow
		popupWindow = new PopupWindow(view, -1, ZZScUtil.dip2px(context, 450));
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		// PopupWindow needs a non-null background for outside touches to dismiss it on older
		// Android releases; color 0 keeps that background fully transparent.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOnDismissListener(this);

		// id must be assigned before initData runs, because the request body reads it.
		this.id = id;
		initData();
	}

	public void initData() {
			// When offline, the loading view shows its failed state, and its retry button calls
			// back into initData through loadAgainClick.
			if (!HttpUtil.isNetworkConnected(context)) {
				DialogUtil
						.showToast(context,context.getString(R.string.common_internet_message));
				loadingViewHolder.loadFailed(context);
			} else {
		String postStr = null;
		JSONObject object = new JSONObject();
		object.put("serialId", id);
		try {
			// The body is the JSON {"serialId": id}, AES-encrypted and sent as the form field
			// "data"; userKey and join use the same scheme.
			postStr = AesUtil.Encrypt(object.toString(),
					"YOUR_AES_KEY_16B");
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpClientManager.Param param = new OkHttpClientManager.Param("data",
				postStr);
		OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				DialogUtil.showToast(context,
						context.getString(R.string.common_jsonnull_message));
				loadingViewHolder.loadFailed(context);
			}

			@Override
			public void onResponse(String response) {

				// The raw response goes through StringUtil.convertString before parsing, and
				// success is judged by StringUtil.isYes on "result".
				com.alibaba.fastjson.JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
				if (StringUtil.isYes(obj.getString("result"))) {
					JSONArray object = obj.getJSONArray("data");
					// A missing or empty data array shows the no-data state and leaves list and
					// both sections as they were.
					if (object == null || object.size() == 0) {
						loadingViewHolder.noData();
						return;
					}
					list = JSONArray.parseArray(object.toJSONString(),GetAdvancePro.class);
					// "App" promotions fill the first grid and all other types fill the second; if
					// several share a type, the later one replaces the earlier adapter and label.
					for (GetAdvancePro get : list) {
						if ("App".equals(get.getType())) {
							oneLi.setVisibility(View.VISIBLE);
							appAdapter = new GetPromotionAdpter_Grid(context,
									get.getDetailList());
							gridviewColor.setAdapter(appAdapter);
							lable_name.setText(get.getPromotionName());
						} else {
							// Entries with a group limit of 1 are skipped, so the second section
							// stays hidden unless another entry fills it.
							if (get.getGroupLimit() != 1) {
								someLi.setVisibility(View.VISIBLE);
								wxAdapter = new GetPromotionAdpter_Grid(context,get.getDetailList());
								gridviewSize.setAdapter(wxAdapter);
								// The limit includes the user who opens the group, so the number
								// of friends to invite is one less: a limit of 3 asks for 2
								// friends.
								groupLimit.setText("需邀请"+(get.getGroupLimit() - 1)+"位好友组团领取");
								promoname = get.getPromotionName();
								some_lable_name.setText(get.getPromotionName());
							}
						}
					}
					// The content is revealed only after every entry has been processed.
					loadingViewHolder.loadSucc(loadingView);
				} else {
					loadingViewHolder.loadFailed(context);
				}
				
			}
		};
		OkHttpClientManager.postAsyn("https://api.shop.example/front/serial/preSale/getPromotion.do", new OkHttpClientManager.Param[]{param},
				callback);

			}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.PopupWindow.OnDismissListener#onDismiss()
	 */
	@Override
	public void onDismiss() {
		// A successful join suppresses hide, so closing the popup after opening a group does not
		// notify the listener.
		if (backListner != null&&!isJoin) {
			backListner.hide();
		}
	}

	/**
	 * 弹出菜单
	 * 
	 * @param parent
	 */
	public void showAsDropDown(View parent) {
		// Despite its name, this shows the popup at the bottom of the parent's window rather than
		// anchored below it; the focus and outside-touch flags are set after showing, and update
		// applies them.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	/**
	 * 关闭菜单
	 */
	public void dissmiss() {
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		// pop_ok closes the popup, app_center redeems the coupon and wx_center opens a group; any
		// other id is ignored.
		switch (v.getId()) {
		case R.id.pop_ok:
			dissmiss();
			break;
		case R.id.app_center:
			userKey();
			break;
		case R.id.wx_center:
			join();
			break;

		default:
			break;
		}
	}

	@Override
	public void loadAgainClick() {
		initData();
	}

	/**
	 * Called from onDismiss when the popup closes without a successful join.
	 */
	public interface backListner {
		void hide();
	}

	public backListner getBackListner() {
		return backListner;
	}

	public void setBackListner(backListner backListner) {
		this.backListner = backListner;
	}

	/**
	 * Redeems the first loaded promotion's code for the current member, sending the fields
	 * "memberID" and "redeemCode".
	 */
	public void userKey() {
		if (!HttpUtil.isNetworkConnected(context)) {
			DialogUtil
					.showToast(context,context.getString(R.string.common_internet_message));
		} else {
			String postStr = null;
			JSONObject object = new JSONObject();
			object.put("memberID", AppSession.getUserId(context));
			object.put("redeemCode", list.get(0).getRedeemCode());
			try {
				postStr = AesUtil.Encrypt(object.toString(),
						"YOUR_AES_KEY_16B");
			} catch (Exception e) {
				e.printStackTrace();
			}
			OkHttpClientManager.Param param = new OkHttpClientManager.Param(
					"data", postStr);
			OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					DialogUtil.showToast(context,
							context.getString(R.string.common_jsonnull_message));
				}

				@Override
				public void onResponse(String response) {

					com.alibaba.fastjson.JSONObject obj = JSON
							.parseObject(StringUtil.convertString(response));
					// Even with a yes result, a msg equal to the failure text is shown as is; any
					// other msg gives the success toast.
					if (StringUtil.isYes(obj.getString("result"))) {
						String object = obj.getString("msg");
							if ("失败".equals(object)) {
								DialogUtil.showToast(context,object);
							}else{
								DialogUtil.showToast(context,"兑换成功!可在我的钱包页面查看!");
							}
					} else {
						DialogUtil.showToast(context, "兑换失败！");
					}
				}
			};

			OkHttpClientManager.postAsyn("https://api.shop.example/front/member/getPromotion.do", new OkHttpClientManager.Param[]{param},
					callback);
		}

	}

	/**
	 * Opens a new group purchase for the current member on this serial id.
	 */
	public void join() {
		if (!HttpUtil.isNetworkConnected(context)) {
			DialogUtil
					.showToast(context,context.getString(R.string.common_internet_message));
		} else {
			String postStr = null;
			JSONObject object = new JSONObject();
			object.put("memberId", AppSession.getUserId(context));
			object.put("serialId", id);
			try {
				postStr = AesUtil.Encrypt(object.toString(),
						"YOUR_AES_KEY_16B");
			} catch (Exception e) {
				e.printStackTrace();
			}
			OkHttpClientManager.Param param = new OkHttpClientManager.Param(
					"data", postStr);
			OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					DialogUtil.showToast(context,
							context.getString(R.string.common_jsonnull_message));
				}

				@Override
				public void onResponse(String response) {

					com.alibaba.fastjson.JSONObject obj = JSON
							.parseObject(StringUtil.convertString(response));
					// Success here means a result of exactly "1"; isYes is not used for this
					// check.
					if ("1".equals(obj.getString("result"))) {
						group = obj.getObject("data", Group.class);
						if (group != null) {
							isJoin=true;
							// The message is "groupId:promoname", so group 12 with promotion "A"
							// gives "12:A"; isJoin is set first, so a later dismiss skips hide.
							EventBus.getDefault().post(group.getGroupId()+":"+promoname);
						}else{
							DialogUtil.showToast(context,"对不起,开团失败");
						}
						
					} else {
						DialogUtil.showToast(context, "对不起,开团失败");
					}
				}
			};
			OkHttpClientManager.postAsyn("https://api.shop.example/front/serial/group/openNewGroup.do", new OkHttpClientManager.Param[]{param},
					callback);
		}
	}

}
