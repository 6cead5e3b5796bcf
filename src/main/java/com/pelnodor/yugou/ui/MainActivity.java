/*
 * Main screen of the shop app: a tab host with four embedded activities (home, brand, shopping
 * cart, my account) switched from a custom bottom bar. Each bar slot maps to an item number kept
 * in the shared AppSession statics oldItem/newItem; every click handler updates them, calls
 * updateIcon to grey the old slot and redden the new one, then selects the tab by tag. Server
 * calls (message count, cart lookup, version check) share one pattern: build a JSON body, encrypt
 * it with AesUtil, send it as the "data" form field through OkHttpClientManager.postAsyn, and
 * handle the parsed reply in a callback. String events from EventBus trigger bar clicks or a
 * message refresh.
 */
package com.pelnodor.yugou.ui;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.product.Store;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.sqlite.SqliteHelper;
import com.pelnodor.yugou.ui.account.MyPerson;
import com.pelnodor.yugou.ui.activity.FragmenShoppingCartActivity;
import com.pelnodor.yugou.ui.fragment.BrandFragment_one;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DelayedHandler;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.PreferencesUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.views.BadgeView;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends TabActivity {

	/**
	 * Each tag is used both as the tab's indicator text and as the key for setCurrentTabByTag, so
	 * a handler must pass exactly one of these four constants.
	 */
	public static final String FIRSTFRAGMENT = "firstFragment";
	public static final String BRANDFRAGMENT_ONE = "brandFragment_one";
	public static final String FRAGMENTSHOOPINGCART = "fragmentShoppingCart";
	public static final String MYSETTING = "mySetting";
	public static int HEIGHT = 32;
	public static int UPDATE_HEIGHT = 36;

	private ImageButton iv1, iv2, iv3, iv4, iv5;
	private TextView tv1, tv2;
	private TextView imageView_alert;
	RelativeLayout linearLayout1;
	LinearLayout linearLayout_shop;
	Button textView_title;
	private LinearLayout r1, r2, r4, r5, cartMum;
	private TextView messageNum;
	private TextView tv4;
	private TextView tv5;
	private TabHost mTabHost;
	BadgeView badgeView;
	private SqliteHelper sqliteHelper;
	/**
	 * Set from the server cart reply in initdata, and reset to 0 when there is no network or the
	 * local store table is empty.
	 */
	private int cartNum = 0;
	private int forceUpdate = 0; // 为1时强制更新，更新对话框按钮点击后结束应用

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// From KitKat (API 19) on, the status bar is made translucent so the layout draws beneath
		// it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_main);
		// 检查版本更新
		chechUpdate();
		// 初始化友盟推送服务信息
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		// 获取友盟推送注册ID
		UmengRegistrar.getRegistrationId(this);
		// Opens the "stores" table at schema version 2; queryMap on it gives the locally saved
		// cart entries that the cart badge and initdata count.
		sqliteHelper = new SqliteHelper(this, "stores", null, 2);
		// Needed for onEventMainThread to receive events; the matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
		getWindow().findViewById(android.R.id.content);
		// Must run after setContentView, since it looks up views in that layout, and before
		// r1.performClick, since it binds r1 and its listener.
		initShop();
		// Copies saved preferences into AppSession statics before any tab activity is started.
		AppSession.invateCode = PreferencesUtil.getStringPreferences(this, "invatecode");
		AppSession.urlHeader = PreferencesUtil.getStringPreferences(this, "urlHeader");
		Intent i_first = new Intent(this, FirstFragmentActivity.class);
		Intent i_brand = new Intent(this, BrandFragment_one.class);
		Intent i_shoppingCart = new Intent(this, FragmenShoppingCartActivity.class);
		Intent i_my = new Intent(this, MyPerson.class);
		// Tabs are added in the order home, brand, cart, mine, and each tab's content is an
		// Intent, so each one runs as its own embedded activity.
		mTabHost = getTabHost();
		mTabHost.addTab(mTabHost.newTabSpec(FIRSTFRAGMENT).setIndicator(FIRSTFRAGMENT).setContent(i_first));
		mTabHost.addTab(mTabHost.newTabSpec(BRANDFRAGMENT_ONE).setIndicator(BRANDFRAGMENT_ONE).setContent(i_brand));
		mTabHost.addTab(mTabHost.newTabSpec(FRAGMENTSHOOPINGCART).setIndicator(FRAGMENTSHOOPINGCART).setContent(i_shoppingCart));
		mTabHost.addTab(mTabHost.newTabSpec(MYSETTING).setIndicator(MYSETTING).setContent(i_my));

		// A simulated tap on the home slot selects the home tab, highlights item 1 and, for a
		// logged-in user, fetches the unread message count.
		r1.performClick();

	}

	/**
	 * Binds the bottom bar and title views, then attaches the same listener to a slot's container,
	 * image and text so a tap anywhere in the slot acts alike. Item numbers do not follow view
	 * ids: r1/iv1/tv1 is item 1 (home), r5/iv5/tv5 is item 2 (brand), r2/iv2/tv2 is item 3 (cart),
	 * r4/iv4/tv4 is item 4 (mine).
	 */
	private void initShop() {
		messageNum=(TextView) findViewById(R.id.messageNum);
		imageView_alert = (TextView) findViewById(R.id.imageView_alert);
		textView_title = (Button) findViewById(R.id.textView_title);
		linearLayout1 = (RelativeLayout) findViewById(R.id.linearLayout1);
		linearLayout_shop = (LinearLayout) findViewById(R.id.linearLayout_shop);
		cartMum = (LinearLayout) findViewById(R.id.cartMum);
		r1 = (LinearLayout) findViewById(R.id.relativeLayout1);
		r2 = (LinearLayout) findViewById(R.id.relativeLayout2);
		r4 = (LinearLayout) findViewById(R.id.relativeLayout4);
		r5 = (LinearLayout) findViewById(R.id.relativeLayout5);
		iv2 = (ImageButton) findViewById(R.id.imageButton2);
		iv4 = (ImageButton) findViewById(R.id.imageButton4);
		iv5 = (ImageButton) findViewById(R.id.imageButton5);
		iv1=(ImageButton) findViewById(R.id.imageButton1);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView2);
		tv4 = (TextView) findViewById(R.id.textView4);
		tv5 = (TextView) findViewById(R.id.textView5);

		// 首页
		OnClickListener click1 = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a non-empty user id (a logged-in user) triggers the message count request.
				if(!(AppSession.getUserId(getApplicationContext()).isEmpty())){
					getMessage();
				}
				android.app.FragmentManager fragmentManager = getFragmentManager();
				// Pops the activity's fragment back stack before switching to this tab.
				fragmentManager.popBackStack();
				// The current item becomes the old one first, because updateIcon needs both
				// numbers to grey one slot and highlight the other.
				AppSession.oldItem = AppSession.newItem;
				AppSession.newItem = 1;
				updateIcon(AppSession.oldItem, AppSession.newItem);
				mTabHost.setCurrentTabByTag(FIRSTFRAGMENT);
			}
		};
		// 购物车
		OnClickListener click2 = new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppSession.oldItem = AppSession.newItem;
				AppSession.newItem = 3;
				updateIcon(AppSession.oldItem, AppSession.newItem);
				setFirst(false);

				// The badge number is the count of locally stored entries, e.g. 3 rows give "3";
				// with none the badge is hidden.
				Map<Integer, Store> map = sqliteHelper.queryMap();
				// A fresh BadgeView is made on each cart click and kept in badgeView, so the next
				// updateIcon call hides this latest one.
				badgeView = new BadgeView(MainActivity.this, cartMum);
				badgeView.setBackground(getResources().getDrawable(R.drawable.cartnum));
				badgeView.setGravity(Gravity.CENTER);
				badgeView.setTextSize(7);
				
				if (map.size() != 0) {
					
					badgeView.setText((map.size()) + "");
					badgeView.show();
				} else {
					badgeView.hide();
				}
				mTabHost.setCurrentTabByTag(FRAGMENTSHOOPINGCART);
				
					
			}
		};
		// 我的
		OnClickListener click4 = new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppSession.oldItem = AppSession.newItem;
				AppSession.newItem = 4;
				setFirst(false);
				// Makes the shop bar visible whenever the mine tab is chosen.
				linearLayout_shop.setVisibility(View.VISIBLE);
				updateIcon(AppSession.oldItem, AppSession.newItem);
				mTabHost.setCurrentTabByTag(MYSETTING);
			}
		};
		// 品牌
		OnClickListener click5 = new OnClickListener() {

			@Override
			public void onClick(View v) {
				android.app.FragmentManager fm = getFragmentManager();
				fm.popBackStack();

				AppSession.oldItem = AppSession.newItem;
				AppSession.newItem = 2;
				setFirst(false);
				// Brand-tab state is passed through AppSession: GoView becomes 2 and
				// is_first_Brand is cleared before the tab switch.
				AppSession.GoView = 2;
				updateIcon(AppSession.oldItem, AppSession.newItem);
				AppSession.is_first_Brand=false;
				mTabHost.setCurrentTabByTag(BRANDFRAGMENT_ONE);
			}
		};
		OnClickListener messege = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// With no user id the title button opens the login screen; otherwise it opens the
				// message list.
				if(StringUtil.isEmpty(AppSession.getUserId(getApplicationContext()))){
					intent.setClass(MainActivity.this, LoginActivity.class);
					startActivity(intent);
				}else{
					intent.setClass(MainActivity.this, MyMessegeActivity.class);
					startActivity(intent);
				}
			}
		};

		
		textView_title.setOnClickListener(messege);
		r1.setOnClickListener(click1);
		iv1.setOnClickListener(click1);
		tv1.setOnClickListener(click1);
		r2.setOnClickListener(click2);
		iv2.setOnClickListener(click2);
		tv2.setOnClickListener(click2);
		r4.setOnClickListener(click4);
		iv4.setOnClickListener(click4);
		tv4.setOnClickListener(click4);
		r5.setOnClickListener(click5);
		iv5.setOnClickListener(click5);
		tv5.setOnClickListener(click5);

	}

	// 首页底部FirstFragment 的setFirst
	private void setFirst(Boolean flag) {
		AppSession.is_first = true;
	}

	private void setTitleVisible(int flag) {
		linearLayout1.setVisibility(flag);
	}

	@Override
	protected void onResume() {
		// A non-empty AppSession.finish on resume sends the host back to the home tab and shows
		// the shop bar.
		if (!AppSession.finish.isEmpty()) {
			mTabHost.setCurrentTabByTag(FIRSTFRAGMENT);
			linearLayout_shop.setVisibility(View.VISIBLE);
		}
		if (AppSession.GoView == 1) {
		} else if (AppSession.GoView == 2) {
		}
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause for Umeng session statistics.
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Asks the server for the member's message count, sending {"memberId": userId} encrypted;
	 * without a network it only shows a toast and sends nothing.
	 */
	private void getMessage() {
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
		} else {
			JSONObject object=new JSONObject();
			object.put("memberId", AppSession.getUserId(getApplicationContext()));
			String postStr = null;
			try {
				// If Encrypt throws, the error is printed, postStr stays null, and the request is
				// still sent with that value.
				postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("data",  postStr);

			OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					DialogUtil.showToast(MainActivity.this, getString(R.string.common_jsonnull_message));
				}

				@Override
				public void onResponse(String response) {
					JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
					if (StringUtil.isYes(obj.getString("result"))) {
						// 消息
						AppSession.News_NUM = obj.getInteger("result");
					}
					// A count of 0 hides the badge; any other value is shown as text, e.g. 5 shows
					// "5". When the reply is not a yes, News_NUM keeps its earlier value, which is
					// shown again.
					if (AppSession.News_NUM==0) {
						messageNum.setVisibility(View.GONE);
					}else {
						messageNum.setText(AppSession.News_NUM+"");
						messageNum.setVisibility(View.VISIBLE);
					}
				}
			};
			OkHttpClientManager.postAsyn("https://api.shop.example/front/member/memberMessageCount.do", new OkHttpClientManager.Param[] { param1 }, callback);
		}
	}
	// 切换图标
	public void updateIcon(int oldItem, int newItem) {
		
		// Any tab switch hides the last cart badge; the cart handler calls this before it builds
		// and shows its new badge.
		if(badgeView!=null){
			badgeView.hide();
		}
		// The first switch greys the old slot and the second reddens the new one. If both numbers
		// are equal, e.g. tapping home twice (1, 1), the slot is greyed and then reddened again; a
		// number outside 1 to 4 matches no case and changes nothing.
		switch (oldItem) {
		case 1:
			iv1.setImageDrawable(getResources().getDrawable(R.mipmap.p_1_w));
			tv1.setTextColor(getResources().getColor(R.color.darker_gray));
			break;
		case 2:
			iv5.setImageDrawable(getResources().getDrawable(R.mipmap.while_serch));
			tv5.setTextColor(getResources().getColor(R.color.darker_gray));
			break;
		case 3:
			iv2.setImageDrawable(getResources().getDrawable(R.mipmap.shoppingcart));
			tv2.setTextColor(getResources().getColor(R.color.darker_gray));
			break;
		case 4:
			iv4.setImageDrawable(getResources().getDrawable(R.mipmap.p_4_w));
			tv4.setTextColor(getResources().getColor(R.color.darker_gray));
			break;
		}
		switch (newItem) {
		case 1:
			iv1.setImageDrawable(getResources().getDrawable(R.mipmap.p_1_r));
			tv1.setTextColor(getResources().getColor(R.color.default_red));
			break;
		case 2:
			iv5.setImageDrawable(getResources().getDrawable(R.mipmap.red_serch));
			tv5.setTextColor(getResources().getColor(R.color.default_red));
			break;
		case 3:
			iv2.setImageDrawable(getResources().getDrawable(R.mipmap.shoppingcart_red));
			tv2.setTextColor(getResources().getColor(R.color.default_red));
			break;
		case 4:
			iv4.setImageDrawable(getResources().getDrawable(R.mipmap.myperson_red));
			tv4.setTextColor(getResources().getColor(R.color.default_red));
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// doFinish runs before the default back handling.
		doFinish();
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Home key also refreshes the message count for a logged-in user; the method returns
		// false for every key, so the default handling of each key goes on.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			if(!(AppSession.getUserId(getApplicationContext()).isEmpty())){
				getMessage();
			}
			return false;
		}
		return false;
	}

	@SuppressLint("NewApi")
	private void doFinish() {
		// The activity finishes only when DelayedHandler.doAgain(3000) returns true; otherwise a
		// toast asks the user to press back once more.
		if (DelayedHandler.getInstance().doAgain(3000)) {
			finish();
		} else {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate so the bus stops delivering to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread for String events. Tab changes are made through
	 * performClick so the icons, badge and AppSession items update just as for a real tap; strings
	 * other than these three are ignored.
	 */
	public void onEventMainThread(String event) {
		if ("fromCartNone".equals(event)) {
			r1.performClick();
		} else if ("goCart".equals(event)) {
			r2.performClick();
		}else if("readMessage".equals(event)){
			getMessage();
		}
	}

	// 获取购物车数量
	public void initdata(Boolean flag) {
		// Asks the server which locally stored cart entries it knows and stores how many it
		// returns in cartNum.
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
			cartNum = 0;
		}
		JSONObject object = new JSONObject();
		Map<Integer, Store> map = sqliteHelper.queryMap();
		if (map.size() == 0) {
			cartNum = 0;
		}
		List<Integer> list = new ArrayList<Integer>();
		// The same list is put under "inventoryList" on each pass, so the final body holds every
		// key, e.g. keys 7 and 9 give {"inventoryList":[7,9]}; with an empty table nothing is put
		// and the body is {}.
		for (Integer key : map.keySet()) {
			list.add(key);
			object.put("inventoryList", list);
		}
		String postStr = null;
		try {
			postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
		} catch (Exception e) {
			e.printStackTrace();
		}

		OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("data", postStr);

		OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				DialogUtil.showToast(MainActivity.this, getString(R.string.common_jsonnull_message));
			}

			@Override
			public void onResponse(String response) {
				JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
				// A yes result sets cartNum to the size of the "data" array, or to 0 when that
				// array is missing; any other result shows a failure toast.
				if (StringUtil.isYes(obj.getString("result"))) {
					JSONArray dataJsonObject = obj.getJSONArray("data");
					if (dataJsonObject == null) {
						cartNum = 0;
					} else {
						cartNum = dataJsonObject.size();
					}

				} else {
					DialogUtil.showToast(MainActivity.this, "初始化数据失败！");
				}

			}
		};
		OkHttpClientManager.postAsyn("https://api.shop.example/front/product/Inventory/getShopCart.do", new OkHttpClientManager.Param[] { param1 }, callback);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 检查最新的app版本
	 */
	public void chechUpdate() {
		// Sends the installed version to the server and, on a yes reply with a data object, starts
		// the Umeng update check with listeners that may close the app.
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
			cartNum = 0;
		}
		int versionCode=0;
		try {
			// versionCode comes from this app's package info; if the lookup throws, it stays 0 and
			// 0 is sent.
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			 versionCode = pi.versionCode;
			
		} catch (Exception e) {

		}
		JSONObject object = new JSONObject();
		// Request body is {"type":"android","code":versionCode} before encryption.
		object.put("type", "android");
		object.put("code", versionCode);
		String postStr = null;
		try {
			postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
		} catch (Exception e) {
			e.printStackTrace();
		}

		OkHttpClientManager.Param param1 = new OkHttpClientManager.Param("data", postStr);

		OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				 DialogUtil.showToast(MainActivity.this, getString(R.string.common_jsonnull_message));
			}

			@Override
			public void onResponse(String response) {
				JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
				if (StringUtil.isYes(obj.getString("result"))) {
					JSONObject dataJsonObject =  obj.getJSONObject("data");
					if (dataJsonObject != null) {
						// Kept in the field so the dialog button listener, which runs later, can
						// read it.
						forceUpdate = dataJsonObject.getInteger("forceUpdate");
						/**
						 * 调用Umeng更新
						 */
						UmengUpdateAgent.setUpdateOnlyWifi(false);
						UmengUpdateAgent.update(MainActivity.this);
						
						// With auto popup off, the update listener decides the outcome: status 0
						// opens the update dialog with updateInfo, 2 and 3 show toasts, and any
						// other status does nothing.
						UmengUpdateAgent.setUpdateAutoPopup(false);
						UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
							@Override
							public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
								switch (updateStatus) {
								case 0:
									UmengUpdateAgent.showUpdateDialog(MainActivity.this, updateInfo);
									break;
								case 2:
									Toast.makeText(MainActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
									break;
								case 3:
									Toast.makeText(MainActivity.this, "超时", Toast.LENGTH_SHORT).show();
									break;
								}
							}
						});
						// Dialog button statuses 5 and 6 finish the activity only when forceUpdate
						// is 1; any other status or forceUpdate value leaves the app open.
						UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

							@Override
							public void onClick(int status) {
								switch (status) {
								case 5:
									if(forceUpdate==1){
										finish();
									}
								
									break;
								case 6:
									if(forceUpdate==1){
										finish();
									}
									break;
								default:
									break;
								}
								
							}
						});
						// This call comes after both listeners are set, so its result reaches
						// them.
						UmengUpdateAgent.update(MainActivity.this);
					}
					
				} else {
					DialogUtil.showToast(MainActivity.this, "初始化数据失败！");
				}

			}
		};
		// The request is asynchronous, so onCreate goes on to build the tabs without waiting for
		// the version reply.
		OkHttpClientManager.postAsyn("https://api.shop.example/front/system/VersionCheck/get.do", new OkHttpClientManager.Param[] { param1 }, callback);
	}

}
