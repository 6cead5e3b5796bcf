/*
 * Shows the shopping cart by reading stored inventory ids and quantities from a local SQLite
 * table, then asking the server for product details of those ids. Each load encrypts the id list,
 * posts it asynchronously and turns the reply into CartInfo items. Prices are computed from the
 * local quantities, and the items are handed to ShoppingCartAdapter together with the same
 * id-to-Store map. A sequence counter drops replies from superseded loads. EventBus ties the
 * screen to the rest of the app: a "cartUpdate" event triggers a full reload, and the empty-cart
 * view posts "goCart" and "fromCartNone".
 */
package com.pelnodor.yugou.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.adapter.ShoppingCartAdapter;
import com.pelnodor.yugou.entity.product.CartInfo;
import com.pelnodor.yugou.entity.product.Store;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.sqlite.SqliteHelper;
import com.pelnodor.yugou.ui.SettleActivity;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DelayedHandler;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.LoadingViewHolder;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.CustomFontTextView;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cart screen that is also the load-again target of its LoadingViewHolder.
 */
public class FragmenShoppingCartActivity extends Activity implements
		View.OnClickListener, LoadingViewHolder.loadAgainClick {

	private PullToRefreshListView list_remove;
	/**
	 * Static so the static setCheck can reach it; it holds the box of the most recently created
	 * instance.
	 */
	private static CheckBox checkedAll;
	private ShoppingCartAdapter adapter;
	private List<CartInfo> list;
	/**
	 * Static for the same reason, so setNumPrice can write the total without an instance.
	 */
	private static CustomFontTextView textView_all_price;
	private TextView goPay;
	private RelativeLayout relativeLayout;
	private Button go_shop;
	private LinearLayout goBuy;
	/**
	 * Maps inventory id to the stored Store record, whose getNum is the quantity. It is replaced
	 * by queryMap on every online load and shared with the adapter.
	 */
	private Map<Integer, Store> map;
	private LoadingViewHolder loadingViewHolder;
	private View loading;
	private View viewHead;
	private LayoutInflater inflater;
	private RelativeLayout relativeLayout_clear;
	private ImageView imageView_back;
	private TextView textView_title;
	/**
	 * Ids sent in the latest request; their count is compared with the ids the server returns.
	 */
	private List<Integer> listId;
	private SqliteHelper sqliteHelper;
	private List<Integer> listId_new;
	private Map<Integer, CartInfo> oldMap;
	private boolean isNone = false;
	/**
	 * Incremented once per request so that only the newest reply is applied.
	 */
	private int loadSeq = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_shopping_cart);
		// Registration makes onEventMainThread receive string events; onDestroy undoes it.
		EventBus.getDefault().register(this);
		viewHead = findViewById(R.id.viewHead);
		LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead
				.getLayoutParams();
		// Sizes the header spacer to the status bar height.
		viewHeadParams.height = ZZScUtil.getStatusBarHeight(this);
		viewHead.setLayoutParams(viewHeadParams);
		sqliteHelper = new SqliteHelper(this, "stores", null, 2);
		list = new ArrayList<>();
		list_remove = (PullToRefreshListView) findViewById(R.id.list_remove);
		goBuy = (LinearLayout) findViewById(R.id.goBuy);
		map = new HashMap<>();
		loading = findViewById(R.id.loading);
		init();
		// onResume runs right after onCreate, so a fresh start issues two loads; loadSeq makes the
		// first reply be ignored.
		initdata(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initdata(true);
		MobclickAgent.onResume(this);
	}

	/**
	 * 初始化方法
	 */
	public void init() {
		loadingViewHolder = new LoadingViewHolder(loading);
		loadingViewHolder.setLoadAgainClick(this);
		relativeLayout_clear = (RelativeLayout) findViewById(R.id.relativeLayout_clear);
		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setVisibility(View.GONE);
		textView_title = (TextView) findViewById(R.id.textView_title);
		goPay = (TextView) findViewById(R.id.goPay);
		go_shop = (Button) findViewById(R.id.go_shop);
		relativeLayout = (RelativeLayout) findViewById(R.id.relativ2);
		textView_all_price = (CustomFontTextView) findViewById(R.id.textView_all_price);
		checkedAll = (CheckBox) findViewById(R.id.checkedAll);
		textView_title.setText("购物车");
		go_shop.setOnClickListener(this);
		imageView_back.setOnClickListener(this);
		relativeLayout.setOnClickListener(this);
		adapter = new ShoppingCartAdapter(FragmenShoppingCartActivity.this,
				list);
		adapter.isShopping = false;
		list_remove.setAdapter(adapter);
		list_remove.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		list_remove.getLoadingLayoutProxy(false, true).setPullLabel(
				getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
		list_remove
				.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(
						getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
		list_remove.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));

		list_remove
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 清空
						list.clear();
						// A fresh list starts unselected, so select-all is cleared to match it.
						FragmenShoppingCartActivity.checkedAll.setChecked(false);
						initdata(true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						initdata(false);
					}

				});
		// Returning false leaves every touch event to the list, so scrolling and pull-to-refresh
		// still work.
		list_remove.getRefreshableView().setOnTouchListener(
				new View.OnTouchListener() {
					private float starty = (float) 0.0;
					private float lasty = (float) 0.0;
					private Boolean moveflag = true;

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {

						case MotionEvent.ACTION_MOVE:
							if (((ListView) list_remove.getRefreshableView())
									.getFirstVisiblePosition() >= 10) {

							}
							break;
						}
						return false;
					}

				});

		checkedAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Also fires when setCheck or the pull-down handler change the box in code, so
				// each such change rewrites every item's flag.
				if (isChecked) {

					for (CartInfo cartInfo : list) {
						cartInfo.setIsChecked(true);
					}
				} else {
					for (CartInfo cartInfo : list) {
						cartInfo.setIsChecked(false);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
		goPay.setOnClickListener(this);
	}

	// 初始化数据
	public void initdata(Boolean flag) {
		// Offline, no request is sent and the loading view shows failure; loadAgainClick retries
		// later.
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this,
					getString(R.string.common_internet_message));
			loadingViewHolder.loadFailed(this);
		} else {

			// When flag is false, existing entries stay and the fetched items are appended after
			// them.
			if (flag) {
				list.clear();
				map.clear();
			}
			JSONObject object = new JSONObject();
			/**
			 * 从数据库中取出库存表的id和数量
			 */
			map = sqliteHelper.queryMap();
			// An empty local cart shows the empty view instead of the list and posts "goCart".
			if (map.size() == 0) {
				goBuy.setVisibility(View.GONE);
				relativeLayout.setVisibility(View.VISIBLE);
				loadingViewHolder.loadSucc(loading);
				EventBus.getDefault().post("goCart");
			} else {
				relativeLayout.setVisibility(View.GONE);
				goBuy.setVisibility(View.VISIBLE);
				adapter.setMapStore(map);

				// 获取全部库存表的ID
				listId = new ArrayList<>();
				for (Integer s : map.keySet()) {
					listId.add(s);
				}
				object.put("inventoryList", listId);
				String postStr = null;
				try {
					postStr = AesUtil.Encrypt(object.toString(),
							"YOUR_AES_KEY_16B");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Captured per request so the callback can tell whether a newer load has started
				// since.
				final int seq = ++loadSeq;
				OkHttpClientManager.Param param = new OkHttpClientManager.Param(
						"data", postStr);
				OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						DialogUtil.showToast(FragmenShoppingCartActivity.this,
								getString(R.string.common_jsonnull_message));
						loadingViewHolder
								.loadFailed(getApplicationContext());
						list_remove.onRefreshComplete();
					}

					@Override
					public void onResponse(String response) {
						// A reply from an older load is dropped before it can touch the list or
						// the loading view.
						if (seq != loadSeq) {
							return;
						}
						list_remove.onRefreshComplete();
						loadingViewHolder.getLoadingLayout()
								.setVisibility(View.GONE);
						JSONObject obj = null;
						// The raw reply goes through StringUtil.convertString before JSON parsing.
						obj = JSON.parseObject(StringUtil
								.convertString(response));
						// The "result" field, read through StringUtil.isYes, decides between
						// building the list and showing load-again.
						if (StringUtil.isYes(obj.getString("result"))) {
							/* 取出data,data 包含大多数购物车内容 */
							JSONArray dataJsonObject = obj.getJSONArray("data");
							if (dataJsonObject == null) {
								loadingViewHolder.noData();
							} else {
								if (dataJsonObject != null) {
									for (int i = 0; i < dataJsonObject.size(); i++) {
										CartInfo cartInfo = new CartInfo();
										JSONObject cartObj = dataJsonObject
												.getJSONObject(i);
										cartInfo.setBrandGoodsName(cartObj
												.getString("productName"));
										cartInfo.setLabelName(cartObj.getString("labelName"));
										cartInfo.setProductImgPath(StringUtil
												.setText(cartObj.getString("productImgPath")));
										cartInfo.setDimension(cartObj
												.getJSONObject("productStand")
												.getString("name"));
										cartInfo.setGoodsColor(cartObj
												.getJSONObject("productType")
												.getString("name"));
										cartInfo.setPrice(cartObj
												.getFloat("salePrice"));
										cartInfo.setId(cartObj
												.getInteger("id"));
										cartInfo.setInventory(cartObj
												.getInteger("inventory"));
										cartInfo.setBrandName(cartObj.getString("brandName"));
										cartInfo.setBrandNameEn(cartObj.getString("brandNameEn"));
										cartInfo.setBrandGoodsURL(StringUtil
												.setText(cartObj.getString("logoPath")));
										// The quantity comes from the local map, not from the
										// server, keyed by the returned id. For example, a
										// salePrice of 12.5 with a stored num of 3 gives a
										// numPrice of 37.5.
										cartInfo.setQuantity(map.get(
												cartInfo.getId()).getNum());
										// 计算总价
										cartInfo.setNumPrice(
												cartInfo.getPrice()
														* cartInfo.getQuantity());
										cartInfo.setBrandGoodsId(cartObj.getString("productId"));
										cartInfo.setCashBackPercent(
												cartObj.getInteger("cashBackPercent"));
										list.add(cartInfo);
									}
									//生成新的库存表的ID列表，如果和旧的库存表ID列表数量不同
									//则更新本地购物车
									listId_new = new ArrayList<>();
									for (CartInfo cartInfo : list) {
										listId_new.add(cartInfo.getId());
									}
									adapter.setData(list);
									// A count mismatch means the server skipped or added ids; for
									// example, 5 sent and 4 returned. The returned ids go to
									// deleteList, and "cartUpdate" is posted, which this activity
									// also receives and answers with a full reload.
									if(listId_new.size() != listId.size()) {
										sqliteHelper.deleteList (listId_new);
										EventBus.getDefault().post(
												"cartUpdate");
									}

								} else {
								   //删除数据库中所有的购物车物品
									sqliteHelper.deleteAll();
								}
								// Hides the loading view once the list is built.
								loadingViewHolder.loadSucc(loading);
							}
						} else {
							// A non-yes result offers a retry through the loading view and shows a
							// toast.
							loadingViewHolder.loadAgain();
							DialogUtil.showToast(
									FragmenShoppingCartActivity.this, "初始化数据失败！");
						}
					}
				};
				OkHttpClientManager
						.postAsyn(
								"https://api.shop.example/front/product/Inventory/getShopCart.do",
								new OkHttpClientManager.Param[] { param },
								callback);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		// 去结算
		case R.id.goPay:
			Intent intent = new Intent();
			// A guest is sent to login instead of settlement.
			if (AppSession.getUserId(this).isEmpty()) {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(this, SettleActivity.class);

				// Only checked items are passed, as the parcelable list "cartInfoList"; with none
				// checked, a toast shows and nothing starts.
				ArrayList<CartInfo> goList = new ArrayList<>();
				for (CartInfo cartInfo : adapter.getData()) {
					if (cartInfo.getIsChecked()) {
						goList.add(cartInfo);
					}
				}
				if (goList.size() == 0) {
					DialogUtil.showToast(this, "请选择需要结算的商品");
					return;
				}
				intent.putParcelableArrayListExtra("cartInfoList", goList);
				startActivity(intent);
			}
			break;
		case R.id.relativ2:
		case R.id.go_shop:
			// The empty-cart area and its button both post "fromCartNone" for other subscribers to
			// act on.
			EventBus.getDefault().post("fromCartNone");
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread for any posted String. Only "cartUpdate" is handled,
	 * so "goCart" posted here is ignored by this method.
	 */
	public void onEventMainThread(String str) {
		if ("cartUpdate".equals(str)) {
			initdata(true);
		}
	}

	/**
	 * The total is shown as is; for example, 37.5 displays as "￥37.5元".
	 */
	public static void setNumPrice(float numPrice) {
		textView_all_price.setText("￥" + numPrice + "元");
	}

	/**
	 * Setting the box triggers its change listener, which marks every item and redraws the list.
	 */
	public static void setCheck(boolean bl) {
		checkedAll.setChecked(bl);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void loadAgainClick() {
		initdata(true);
	}

	/**
	 * The back key is always consumed, returning true, so it never closes this activity by itself;
	 * it only feeds doFinish.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
		}

		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * When doAgain reports a repeat press within 3000 ms, System.exit ends the whole process, not
	 * just this screen. Otherwise a toast asks for another press.
	 */
	@SuppressLint("NewApi")
	private void doFinish() {
		/*
		 * 3秒内按两次
		 */
		if (DelayedHandler.getInstance().doAgain(3000)) {
			System.exit(0);
		} else {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
		}
	}

}
