/*
 * Hosts the free-order ranking screen as a tab container whose two tabs run TodayFreeActivity and
 * YearFreeActivity as child activities. init sets up the title bar, calls myWalletUpdate, calls
 * initData when the launching Intent asks for it, and then builds the tabs. Both network methods
 * put a JSON body encrypted with AesUtil into the data parameter, post it with FinalHttp, and
 * handle the reply in AjaxCallBack methods that first dismiss the loading dialog. When initData's
 * reply carries a non-empty myFreeAmount, showFreeRuleDialog displays that amount, and its confirm
 * button sets AppSession.My_Free.
 */
package com.bm.gplat.center.free;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.bm.gplat.login.RegistrationAgreementActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@InjectLayer(R.layout.actvity_free_single_list)
public class FreeSingleListActivity extends TabActivity {
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	Button button_brand;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "clicks") })
	Button button_advance;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "showFreeRule") })
	TextView textView1;
	@InjectView(binders = { @InjectBinder(listeners = { OnClick.class }, method = "doBack") })
	RelativeLayout layout_back;
	@InjectView
	TextView textView_title;
	@InjectView
	ListView list;

	private FreeSingleListAdapter adapter;
	private List<FreeSinglebean> beanSinglebeans;
	/**
	 * Read from the launching Intent; a value above zero makes init send the extra initData
	 * request that can open the free-amount dialog.
	 */
	private Integer freeOrderIsRead;
	private AlertDialog myDialog = null;
	/**
	 * Written by initData's reply and read by showFreeRuleDialog, so it must be assigned before
	 * the dialog is built.
	 */
	private String myFreeAmount;
	private int page = 0;

	@InjectInit
	private void init() {
		layout_back.setVisibility(View.VISIBLE);
		textView1.setText("免单规则");
		textView_title.setText("免单榜");

		// When the extra is absent it defaults to 0, and initData is skipped.
		freeOrderIsRead = getIntent().getIntExtra("freeOrderIsRead", 0);

		// Both requests return immediately and reply later through their callbacks, so the tabs
		// below are built without waiting for either reply.
		myWalletUpdate();
		if (freeOrderIsRead > 0) {
			initData();
		}

		// Each tab gets its own inflated indicator, because a view can have only one parent; the
		// tab content is a whole activity started from the Intent.
		final TabHost tabHost = getTabHost();
		final RelativeLayout tabStyle1 = (RelativeLayout) LayoutInflater.from(
				this).inflate(R.layout.layout_free_tab, null);
		final TextView tv = (TextView) tabStyle1
				.findViewById(R.id.indicator_text);
		tv.setText("今日免单");
		TabHost.TabSpec tab1 = tabHost.newTabSpec("tab1");
		tab1.setIndicator(tabStyle1);
		Intent in1 = new Intent(this, TodayFreeActivity.class);
		tab1.setContent(in1);
		tabHost.addTab(tab1);

		final RelativeLayout tabStyle2 = (RelativeLayout) LayoutInflater.from(
				this).inflate(R.layout.layout_free_tab, null);
		final TextView tv2 = (TextView) tabStyle2
				.findViewById(R.id.indicator_text);
		tv2.setText("年度免单Top");
		TabHost.TabSpec tab2 = tabHost.newTabSpec("tab2");
		tab2.setIndicator(tabStyle2);
		Intent in2 = new Intent(this, YearFreeActivity.class);
		tab2.setContent(in2);
		tabHost.addTab(tab2);
		tabHost.setCurrentTab(0);

	}

	/**
	 * Sends the member id, page and a page size of 10, and reads only data.myFreeAmount from the
	 * reply. Any returned rows are ignored here.
	 */
	private void initData() {
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this,
					getString(R.string.common_internet_message));
		} else {
			// Both onSuccess and onFailure dismiss the loading dialog, so it closes whichever way
			// the request ends.
			DialogUtil.showLoading(this);
			AjaxParams params = new AjaxParams();
			JSONObject object = new JSONObject();
			object.put("memberId", AppSession.USER_ID);
			object.put("page", page);
			object.put("pageSize", "10");
			// If encryption throws, the exception is only printed, and the request is still sent
			// with no data parameter.
			try {
				params.put("data", AesUtil.Encrypt(object.toString(),
						"YOUR_AES_KEY_16B").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://api.shop.example:8081/front/todayFreeSingle.do", params,
					new AjaxCallBack<String>(FreeSingleListActivity.this) {
						@SuppressLint("NewApi")
						@Override
						public void onSuccess(String t) {
							DialogUtil.dismissLoading();
							JSONObject obj = null;
							// A parse failure leaves obj null, which leads to the failure toast
							// below.
							try {
								obj = JSON.parseObject(StringUtil
										.convertString(t));
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (obj != null && StringUtil.isYes(obj.getString("result"))) {
								JSONObject dataObject = obj
										.getJSONObject("data");
								if (dataObject != null) {
									myFreeAmount = dataObject
											.getString("myFreeAmount");
									// A null or empty amount shows nothing. An amount of 12.5
									// opens the dialog with ￥12.5.
									if (myFreeAmount != null && !myFreeAmount.isEmpty()) {
										showFreeRuleDialog();
									}
								}
							} else {
								DialogUtil.showToast(
										FreeSingleListActivity.this, "初始化数据失败！");
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							DialogUtil.dismissLoading();
							DialogUtil.showToast(
									FreeSingleListActivity.this, "初始化数据失败！");
						}
					});
		}
	}

	private void doBack(View view) {
		this.finish();
	}

	/**
	 * show is called before setContentView on the window, so the custom layout replaces the
	 * default alert content instead of being overwritten when the dialog first appears.
	 */
	private void showFreeRuleDialog() {
		myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.dialog_free_rule);
		myDialog.getWindow().findViewById(R.id.button_ok)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AppSession.My_Free = true;
						myDialog.dismiss();
					}
				});
		TextView textView_num = (TextView) myDialog
				.findViewById(R.id.textView_num);
		textView_num.setText("￥" + myFreeAmount);
		// Setting the layout after show stretches the dialog window to fill the screen.
		myDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
	}

	private void showFreeRule(View view) {
		Intent intent = new Intent(this, RegistrationAgreementActivity.class);
		intent.putExtra("data", 7);
		startActivity(intent);
	}

	/**
	 * Posts only the member id. A reply whose result is yes changes nothing on screen. An
	 * unparsable reply or a network failure shows the common JSON-null message.
	 */
	public void myWalletUpdate() {
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this,
					getString(R.string.common_internet_message));
		} else {
			DialogUtil.showLoading(this);
			AjaxParams params = new AjaxParams();
			JSONObject object = new JSONObject();
			object.put("memberId", AppSession.USER_ID);
			try {
				params.put("data", AesUtil.Encrypt(object.toString(),
						"YOUR_AES_KEY_16B").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://api.shop.example:8081/front/freeOrderRead.do", params,
					new AjaxCallBack<String>(FreeSingleListActivity.this) {
						@Override
						public void onSuccess(String t) {
							DialogUtil.dismissLoading();
							JSONObject obj = null;
							try {
								obj = JSON.parseObject(StringUtil
										.convertString(t));
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (obj != null) {
								if (StringUtil.isYes(obj.getString("result"))) {

								}
							} else {
								DialogUtil
										.showToast(
												FreeSingleListActivity.this,
												getString(R.string.common_jsonnull_message));
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							DialogUtil.dismissLoading();
							DialogUtil
									.showToast(
											FreeSingleListActivity.this,
											getString(R.string.common_jsonnull_message));
						}
					});
		}
	}

	/**
	 * The onResume and onPause calls to the Umeng agent must stay paired so that the analytics can
	 * time this screen's sessions.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
