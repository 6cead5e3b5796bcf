/*
 * Shows a shopping cart built from item ids kept in a local SQLite store. Each load reads the
 * stored map of inventory ids, AES-encrypts the id list, posts it to the server, and turns the
 * returned product rows into CartInfo entries whose quantities come from the local map. initdata
 * drives every reload: it runs from onCreate, each onResume, pull-down refresh, the retry tap and
 * any "cartUpdate" String on the EventBus. The adapter is given both the local map and the built
 * list, while the static setNumPrice and setCheck let outside code update the total and the
 * select-all box. Checkout passes the checked items to SettleActivity, or opens LoginActivity
 * first when there is no user id.
 */
package com.pelnodor.yugou.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class Product_ShoppingCartActivity extends Activity implements android.view.View.OnClickListener,LoadingViewHolder.loadAgainClick{

    private RelativeLayout relativeLayout_clear;
    private ShoppingCartAdapter adapter;
    private ImageView imageView_back;
    private TextView textView_title, goPay;
    private Button go_shop;
    /**
     * Static so that the static setNumPrice and setCheck can reach them without an instance; they
     * point at the views of whichever instance of this activity ran init last.
     */
    private static CustomFontTextView textView_all_price;
    private static CheckBox checkedAll;
    private PullToRefreshListView list_remove;
    private List<CartInfo> list;
    private LinearLayout goBuy;
    private LayoutInflater inflater;
    /**
     * Keyed by inventory id, the same ids sent as inventoryList and matched to each returned row's
     * id; the Store value supplies the stored quantity through getNum. It is replaced by queryMap
     * on every load.
     */
    private Map<Integer, Store> map;
    private Map<Integer, CartInfo> oldMap;
    private SqliteHelper sqliteHelper;
    /**
     * Ids sent in the last request; listId_new holds the ids that came back, and the two sizes are
     * compared to spot requested items the server returned no row for.
     */
    private List<Integer> listId;
    private List<Integer> listId_new;
    private View loading;
    private RelativeLayout relativeLayout;
    private LoadingViewHolder loadingViewHolder  ;
   private View viewHead;
    private boolean isNone=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//Android4.4以上
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.fragment_shopping_cart);
        EventBus.getDefault().register(this);
        // With a translucent status bar the layout starts under it, so this header view is sized
        // to the status bar height to push the real content below it.
        viewHead= findViewById(R.id.viewHead);
        LinearLayout.LayoutParams viewHeadParams= (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        viewHeadParams.height= ZZScUtil.getStatusBarHeight(this);
        viewHead.setLayoutParams(viewHeadParams);
        // All local cart reads and deletes below (queryMap, deleteList, deleteAll) go through this
        // one helper.
        sqliteHelper = new SqliteHelper(this, "stores", null, 2);
        list = new ArrayList<>();
        list_remove = (PullToRefreshListView) findViewById(R.id.list_remove);
        goBuy= (LinearLayout) findViewById(R.id.goBuy);
        map = new HashMap<>();
        loading = findViewById(R.id.loading);

        // init must come first, because initdata uses the loadingViewHolder, adapter and
        // empty-cart view that init creates.
        init();
        initdata(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the screen comes back to the front, so items changed elsewhere show
        // up; on first start this runs right after the load in onCreate.
        initdata(true);
        MobclickAgent.onResume(this);
    }

    public void init() {
        loadingViewHolder = new LoadingViewHolder(loading);
        // Routes the loading view's retry tap to loadAgainClick below.
        loadingViewHolder.setLoadAgainClick(this);
        relativeLayout_clear = (RelativeLayout) findViewById(R.id.relativeLayout_clear);
        imageView_back= (ImageView)  findViewById(R.id.imageView_back);
        textView_title= (TextView)   findViewById(R.id.textView_title);
        goPay = (TextView) findViewById(R.id.goPay);
        go_shop = (Button) findViewById(R.id.go_shop);
        relativeLayout=(RelativeLayout)findViewById(R.id.relativ2);
        textView_all_price = (CustomFontTextView) findViewById(R.id.textView_all_price);
        checkedAll = (CheckBox) findViewById(R.id.checkedAll);
        textView_title.setText("购物车");

        go_shop.setOnClickListener(this);
        imageView_back.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);
        // The adapter is built on the same list instance, so clearing or filling list changes the
        // adapter's rows until setData is called again.
        adapter = new ShoppingCartAdapter(this, list);
        adapter.isShopping = true;
        list_remove.setAdapter(adapter);
        // Only pull-down is enabled, so the pull-up branch with initdata(false) is not reached
        // through gestures in this mode.
        list_remove.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        list_remove.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
        list_remove.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
        list_remove.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));
        list_remove.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Unchecking select-all here fires its listener while list is already empty, so no
                // item flags change; the reload then builds fresh, unchecked items.
                list.clear();
                checkedAll.setChecked(false);
                initdata(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                initdata(false);
            }
        });
        list_remove.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {

            private float starty = 0f;
            private float lasty = 0f;
            private Boolean moveflag = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE: {




                    if (list_remove.getRefreshableView().getFirstVisiblePosition() >= 10 ) {


                    }

                }
                break;
            }
                // Returning false leaves every touch to the ListView, so scrolling and
                // pull-to-refresh work as usual.
                return false;
    }
        }

    );
        // Sets every item's checked flag to match the box and redraws; because it also fires on
        // setChecked calls such as setCheck, changing the box from code checks or unchecks all
        // items too.
        checkedAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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

  /**
   * flag true means a full reload, clearing list and map before the request and list again in the
   * response; false keeps the current items and appends the returned rows. With no network it
   * shows a toast and the failed state and sends nothing.
   */
  public  void initdata(final Boolean flag) {
      if (!HttpUtil.isNetworkConnected(this)) {
          DialogUtil.showToast(this, getString(R.string.common_internet_message));
          loadingViewHolder.loadFailed(this);
          return;
      } else {
          if (flag) {
              list.clear();
              map.clear();
          }
          JSONObject object = new JSONObject();
          // The map is reloaded from the database whatever flag is, so stored quantities always
          // come from the local store.
          map = sqliteHelper.queryMap();
          // Empty local cart: the checkout bar is hidden, the empty view (whose tap finishes the
          // activity) is shown, loading is marked done, "goCart" is posted, and no request is
          // sent.
          if ( map .size()== 0) {

              goBuy.setVisibility(View.GONE);
              relativeLayout.setVisibility(View.VISIBLE);
              loadingViewHolder.loadSucc(loading);
              EventBus.getDefault().post("goCart");
              return;
          } else {
              relativeLayout.setVisibility(View.GONE);
             goBuy.setVisibility(View.VISIBLE);
              adapter.setMapStore(map);
              listId = new ArrayList<Integer>();
              // Order follows HashMap iteration, not the order items were added.
              for (Integer s : map.keySet()) {
                  listId.add(s);
              }
              object.put("inventoryList", listId);
              String data = null;
              try {
                  data = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
              } catch (Exception e) {
                  e.printStackTrace();
              }
              OkHttpClientManager.Param p1 = new OkHttpClientManager.Param("data", data);

              OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

                  @Override
                  public void onError(Request request, Exception e) {
                      DialogUtil.showToast(Product_ShoppingCartActivity.this, getString(R.string.common_jsonnull_message));
                      loadingViewHolder.loadFailed(getApplicationContext());
                      list_remove.onRefreshComplete();
                  }

                  @Override
                  public void onResponse(String response) {
                      // The refresh indicator and loading layout are cleared before parsing, so
                      // they stop on both the success and failure branches below.
                      list_remove.onRefreshComplete();
                      loadingViewHolder.getLoadingLayout().setVisibility(View.GONE);
                      JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                      if (StringUtil.isYes(obj.getString("result"))) {
                          JSONArray dataJsonObject = obj.getJSONArray("data");
                          if (dataJsonObject == null) {
                              loadingViewHolder.noData();
                              return;
                          }
                          if (dataJsonObject != null) {
                              // Clearing again at response time drops rows appended by an
                              // overlapping load, such as the one from onCreate followed by the
                              // one from onResume, so a full reload shows each item once.
                              if (flag) {
                                  list.clear();
                              }
                              for (int i = 0; i < dataJsonObject.size(); i++) {
                                  CartInfo cartInfo = new CartInfo();
                                  JSONObject cartObj = dataJsonObject.getJSONObject(i);
                                  cartInfo.setBrandGoodsName(cartObj.getString("productName"));
                                  cartInfo.setLabelName(cartObj.getString("labelName"));
                                  cartInfo.setProductImgPath(StringUtil.setText(cartObj.getString("productImgPath")));
                                  cartInfo.setDimension(cartObj.getJSONObject("productStand").getString("name"));
                                  cartInfo.setGoodsColor(cartObj.getJSONObject("productType").getString("name"));
                                  cartInfo.setPrice(cartObj.getFloat("salePrice"));
                                  cartInfo.setId(cartObj.getInteger("id"));
                                  cartInfo.setInventory(cartObj.getInteger("inventory"));
                                  cartInfo.setBrandName(cartObj.getString("brandName"));
                                  cartInfo.setBrandNameEn(cartObj.getString("brandNameEn"));
                                  cartInfo.setBrandGoodsURL(StringUtil.setText(cartObj.getString("logoPath")));
                                  // Quantity comes from the local map entry for this row's id, and
                                  // the line total is price times quantity, e.g. salePrice 12.5
                                  // with 3 stored gives 37.5.
                                  cartInfo.setQuantity(map.get(cartInfo.getId()).getNum());
                                  cartInfo.setNumPrice(cartInfo.getPrice() * cartInfo.getQuantity());
                                  cartInfo.setBrandGoodsId(cartObj.getString("productId"));
                                  cartInfo.setCashBackPercent(cartObj.getInteger("cashBackPercent"));

                                  list.add(cartInfo);
                              }

                              // With flag false, list also holds the items kept from before, so
                              // these ids include them.
                              listId_new =new ArrayList<Integer>();
                              for(CartInfo cartInfo:list){
                                  listId_new.add(cartInfo.getId());
                              }
                              adapter.setData(list);
                              // A size mismatch means some requested ids got no row back; the
                              // helper is handed the ids that did come back, and "cartUpdate" is
                              // posted, which this activity also receives and answers with another
                              // initdata(true).
                              if (listId_new.size()!=listId.size())
                              {
                                  sqliteHelper.deleteList(listId_new);
                                  EventBus.getDefault().post("cartUpdate");
                              }

                          } else {
                              sqliteHelper.deleteAll();
                          }
                          loadingViewHolder.loadSucc(loading);
                      } else {
                          // A result that StringUtil.isYes rejects puts the loading view into its
                          // retry state and shows an error toast; the list is left as it was.
                          loadingViewHolder.loadAgain();
                          DialogUtil.showToast(Product_ShoppingCartActivity.this, "初始化数据失败！");
                      }

                  }
              };
              OkHttpClientManager.postAsyn("https://api.shop.example/front/product/Inventory/getShopCart.do", new OkHttpClientManager.Param[]{p1}, callback);
          }


      }
  }


    @Override
    public void onClick(View v) {

        // The back arrow, the empty-cart view and the go-shopping button all just close the cart.
        switch (v.getId()) {
            case R.id.imageView_back:
            case R.id.relativ2:
            case R.id.go_shop:
                finish();
            break;
            case R.id.goPay:
                Intent intent = new Intent();
                // Without a user id the login screen opens and checkout stops; the selection is
                // not carried over.
                if (AppSession.getUserId(this).isEmpty()) {
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                    break;
                }
                intent.setClass(this, SettleActivity.class);
                ArrayList<CartInfo> goList = new ArrayList<>();
                // Reads the adapter's current data rather than list, taking only the checked
                // items; if none are checked a toast is shown and nothing opens.
                for (CartInfo cartInfo : adapter.getData()) {
                    if (cartInfo.getIsChecked()) {
                        goList.add(cartInfo);
                    }
                }
                if (goList.size() == 0) {
                    DialogUtil.showToast(Product_ShoppingCartActivity.this, "请选择需要结算的商品");
                    break;
                }
                // The checked items go to the settlement screen as a Parcelable list under
                // "cartInfoList".
                intent.putParcelableArrayListExtra("cartInfoList", goList);
                startActivity(intent);
            break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed instance no longer gets events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives String events posted on the EventBus; only "cartUpdate" causes a full reload, and
     * the "goCart" this class posts is ignored here.
     */
    public void onEventMainThread(String str) {
        if ("cartUpdate".equals(str)) {
            initdata(true);
        }
    }

    /**
     * Writes the total through the static view, e.g. 37.5 shows as "￥37.5元" and 40 as "￥40.0元",
     * since the float is printed with its default string form.
     */
    public static void setNumPrice(float numPrice) {
        textView_all_price.setText("￥"+ numPrice + "元");
    }

    /**
     * Setting the box fires the select-all listener, so this also sets every item's checked flag
     * to bl.
     */
    public static void setCheck(boolean bl) {
        checkedAll.setChecked(bl);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call so the analytics session for this screen is
        // closed.
        MobclickAgent.onPause(this);
    }

    @Override
    public void loadAgainClick() {
        initdata(true);
    }
}
