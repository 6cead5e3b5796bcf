/*
 * Shows a paged, pull-to-refresh list of sale items loaded from a server, with a bottom bar whose
 * two tabs open popups to filter by city or by category. init builds the adapter over the shared
 * beans list and calls initData, which encrypts the query, posts it, parses the returned rows into
 * FirstBean objects and appends them to beans. The page number and the current city and category
 * filters live in fields, so the pull handlers, the popups' reset buttons and the bus event
 * handlers all reload through initData using that shared state. A reload with flag true clears
 * beans and restarts at page 1, while a pull-up increments page and appends.
 */
package com.bm.gplat.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.bluemobi.sdgb.utils.common.entity.CatePostBean;
import com.bluemobi.sdgb.utils.common.entity.CityPostBean;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.city.CateModel;
import com.bm.gplat.city.CityModel;
import com.bm.gplat.left.BaseFragment;
import com.pelnodor.yugou.imageUtil.PictureInfo;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.bm.gplat.utils.sortlist.SideBar;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.R;

import java.util.ArrayList;
import java.util.List;


/**
 * Registers itself on the default EventBus in init and unregisters in onDestroy; its
 * onEventMainThread overloads receive city, category and String events.
 */
public class SaleFragment extends BaseFragment {
    private EventBus eventBus = EventBus.getDefault();


    public int STATRVIEWNUMBER = 0;
    @InjectView
    TextView button_area, button_category;
    @InjectView
    ImageView imageView_area, imageView_category;
    @InjectView
    TextView textView_area_line, textView_category_line;
    @InjectView(binders = {@InjectBinder(listeners = {OnClick.class}, method = "doChange")})
    RelativeLayout layout_area, layout_category;

    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toTop"))
    ImageView imageView_to_top;

    @InjectView
    PullToRefreshListView listView_commodity;
    @InjectView
    TextView textView_empty;
    /**
     * Created once in init and handed to the adapter; initData clears it or appends to it in
     * place, then passes it back through setData.
     */
    List<FirstBean> beans;
    FirstAdapter adapter;
    private Context context;
    private int width;
    /**
     * One-based page index sent to the server; reset to 1 on any full reload and incremented
     * before each pull-up load.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Current filters; an empty string means no filter, and initData then leaves the matching key
     * out of the request entirely.
     */
    private String cityString = "";
    private String cateString = "";
    @InjectView
    LinearLayout layout_bottom;

    List<AdvertisingBean> imagesAdvertisingBeans;

    /**
     * Bound to imageView_to_top through the injection annotation above; jumps the inner ListView
     * straight back to its first row.
     */
    private void toTop(View view) {
        listView_commodity.getRefreshableView().setSelection(0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater=inflater;
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_sale, container, false);
        // Binds the @InjectView fields and their click binders against the inflated layout, so the
        // views exist before init touches them.
        Handler_Inject.injectFragment(this,view);
        return view;
    }

    /**
     * Runs after injection, and after onAttach has set context and width, which the adapter
     * constructor needs.
     */
    @InjectInit
    private void init() {
        imageView_to_top.setVisibility(View.GONE);
        eventBus.register(this);
        layout_bottom.setVisibility(View.VISIBLE);
        beans = new ArrayList<>();
        adapter = new FirstAdapter(context, beans, width, 2);

        listView_commodity.setAdapter(adapter);
        // The first load passes empty filters and flag false; beans is still empty and page is 1,
        // so it behaves like a fresh load.
        initData("", "", false);
        listView_commodity.setEmptyView(textView_empty);
        // BOTH enables pull-down to reload and pull-up to fetch the next page; initData later
        // narrows this to PULL_FROM_START when too few rows have arrived.
        listView_commodity.setMode(PullToRefreshBase.Mode.BOTH);
        listView_commodity.getLoadingLayoutProxy(false, true)
                .setPullLabel(
                        getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
        listView_commodity.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel(
                        getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
        listView_commodity.getLoadingLayoutProxy(false, true)
                .setReleaseLabel(
                        getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));
        listView_commodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Reset here as well as in initData, because flag true makes initData reset it
                // again before building the request.
                page = 1;
                initData(cateString, cityString, true);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Incremented before the call so initData requests the next page and appends its
                // rows; for example, after page 1 this asks for page 2.
                page++;
                initData(cateString, cityString, false);
            }
        });
        listView_commodity.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            private float starty = 0;
            private float lasty = 0;
            private Boolean moveflag = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The to-top button appears only once the first visible row index reaches
                        // 10, for example when row 12 is at the top, and hides again below that.
                        if (listView_commodity.getRefreshableView().getFirstVisiblePosition() >= 10) {
                            imageView_to_top.setVisibility(View.VISIBLE);
                        } else {
                            imageView_to_top.setVisibility(View.GONE);
                        }
                        break;

                }
                // Returning false leaves the event unconsumed, so the list still scrolls and the
                // pull-to-refresh wrapper still sees the gesture.
                return false;
            }
        });



    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The display width is stored for the adapter, which is built later in init.
        width = activity.getWindowManager().getDefaultDisplay().getWidth();
        context = activity;
    }

    /**
     * Both tabs share this click handler; it resets both to their idle look, highlights the tapped
     * one and then opens its popup.
     */
    private void doChange(View view) {
        switch (view.getId()) {
            case R.id.layout_area:
                setAllGray();
                imageView_area.setImageDrawable(getResources().getDrawable(R.drawable.p1_3_3_1tyrtyrdfdfty));
                button_area.setTextColor(getResources().getColor(R.color.white));
                textView_area_line.setBackgroundColor(getResources().getColor(R.color.bottom_select_red));
                showOrderPopwindows(getActivity());
                break;
            case R.id.layout_category:
                setAllGray();
                imageView_category.setImageDrawable(getResources().getDrawable(R.drawable.p1_3_3_1sdfsdf));
                button_category.setTextColor(getResources().getColor(R.color.white));
                textView_category_line.setBackgroundColor(getResources().getColor(R.color.bottom_select_red));
                showTypePopwindows(getActivity());
                break;

        }
    }

    /**
     * Restores both tabs to the unselected icon, gray text and black underline, so only the tab
     * highlighted afterwards stands out.
     */
    private void setAllGray() {
        imageView_area.setImageDrawable(getResources().getDrawable(R.drawable.p1_3_3_1dsasdfsdfsdf));
        imageView_category.setImageDrawable(getResources().getDrawable(R.drawable.p1_3_3_1tyrtyrty));
        button_area.setTextColor(getResources().getColor(R.color.main_gray));
        textView_area_line.setBackgroundColor(getResources().getColor(R.color.black));
        button_category.setTextColor(getResources().getColor(R.color.main_gray));
        textView_category_line.setBackgroundColor(getResources().getColor(R.color.black));
    }


    /**
     * Parameters are passed in category-then-city order, as callers supply cateString and
     * cityString; without a network connection, it shows a toast and ends the refresh spinner so
     * the pull gesture does not stay stuck.
     */
    private void initData(String type, String city, Boolean flag) {
        if (!HttpUtil.isNetworkConnected(activity)) {
            DialogUtil.showToast(activity,
                    getString(R.string.common_internet_message));
            listView_commodity.onRefreshComplete();
            return;
        } else {
            // A full reload empties the list before the request goes out, so the new results
            // replace the old rows instead of being appended to them.
            if (flag) {
                beans.clear();
                page = 1;
            }
            DialogUtil.showLoading(activity);
            AjaxParams params = new AjaxParams();
            JSONObject obj = new JSONObject();
            // Request body is JSON with a fixed type of "2", the page and the page size, plus
            // cradle and categoryId only when a filter is set.
            obj.put("type", "2");
            obj.put("page", page);
            obj.put("pageSize", pageSize);

            if (!city.equals("")) {

                obj.put("cradle", city);
            }
            if (!type.equals("")) {

                obj.put("categoryId", type);
            }
            try {
                // The JSON is AES-encrypted and sent as the single form field "data"; if
                // encryption throws, the stack trace is printed and the post still goes out
                // without that field.
                params.put("data", AesUtil.Encrypt(obj.toString(), "YOUR_AES_KEY_16B").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            FinalHttp fh = new FinalHttp();
            fh.post("http://api.example:8081/front/brandPeriodInfoPage.do", params,
                    new AjaxCallBack<String>(activity) {

                        @Override
                        public void onSuccess(String t) {
                            // The loading dialog opened before the post is closed on both success
                            // and failure.
                            DialogUtil.dismissLoading();
                            JSONObject jsonObj = null;
                            try {
                                jsonObj = JSON.parseObject(StringUtil
                                        .convertString(t));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Parsing errors leave jsonObj null, which falls through to the
                            // failure toast in the same way as a non-yes result flag.
                            if (jsonObj != null && StringUtil.isYes(jsonObj.getString("result"))) {
                                JSONObject jsonObject = jsonObj.getJSONObject("data");
                                JSONArray jsonArray2;
                                jsonArray2 = jsonObject.getJSONArray("rows");
                                for (int i = 0; i < jsonArray2.size(); i++) {
                                    FirstBean bean = new FirstBean();
                                    JSONObject jsonObject0 = jsonArray2.getJSONObject(i);
                                    bean.setId(jsonObject0.getString("id"));
                                    bean.setBrandId(jsonObject0
                                            .getString("brandId"));
                                    bean.setSlogan(jsonObject0.getString("slogan"));
                                    PictureInfo pictureInfoBrand = new PictureInfo();
                                    bean.setCradle(jsonObject0.getString("cradle"));
                                    // A row without pictureInfo still gets an empty PictureInfo,
                                    // so the bean never carries a null picture object.
                                    if (jsonObject0.getJSONObject("pictureInfo") != null) {
                                        pictureInfoBrand.setUrlPath(StringUtil.setText(jsonObject0.getJSONObject("pictureInfo").getString("urlPath")));
                                    }
                                    bean.setPictureInfo(pictureInfoBrand);
                                    bean.setBrandNewsId(jsonObject0.getString("brandNewsId"));
                                    JSONObject informaGoods = jsonObject0.getJSONObject("brandInfo");
                                    // Brand name and brand image are set only when brandInfo is
                                    // present; otherwise those bean fields keep their defaults.
                                    if (informaGoods != null) {
                                        bean.setBrandsName(informaGoods.getString("brandZhName"));
                                        if (informaGoods.getJSONObject("pictureInfo") != null) {
                                            bean.setBrandsImg(StringUtil.setText(informaGoods.getJSONObject("pictureInfo").getString("urlPath")));
                                        }
                                    }
                                    JSONArray imgGoodsList = jsonObject0.getJSONArray("brandPeriodGoodsList");
                                    if (imgGoodsList != null) {
                                        List<BrandGoods> imageList = new ArrayList<BrandGoods>();
                                        for (int j = 0; j < imgGoodsList.size(); j++) {
                                            BrandGoods goods = new BrandGoods();
                                            // An entry with no brandGoods still adds an empty
                                            // BrandGoods, so imageList always has as many items as
                                            // brandPeriodGoodsList.
                                            JSONObject object = imgGoodsList.getJSONObject(j).getJSONObject("brandGoods");
                                            if (object != null) {
                                                goods.setId(object.getInteger("id"));
                                                PictureInfo pictureInfo = new PictureInfo();
                                                if (object.getJSONObject("pictureInfo") != null) {
                                                    pictureInfo.setUrlPath(StringUtil.setText(object.getJSONObject("pictureInfo").getString("urlPath")));
                                                }
                                                goods.setPictureInfo(pictureInfo);
                                            }
                                            imageList.add(goods);
                                        }
                                        bean.setImageList(imageList);
                                    }
                                    beans.add(bean);
                                }
                                listView_commodity.onRefreshComplete();
                                // Compares the accumulated list, not just this page, with
                                // pageSize; for example, a first page of 7 rows gives 7, which is
                                // less than 10, so pull-up is turned off and only pull-down
                                // remains.
                                if (beans == null || beans.size() < pageSize) {
                                    listView_commodity.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    listView_commodity.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                                // setData is called with the same list instance the adapter
                                // already holds, followed by a redraw to show the new rows.
                                adapter.setData(beans);
                                adapter.notifyDataSetChanged();
                            } else {
                                DialogUtil.showToast(activity,
                                        "初始化数据失败！");
                                listView_commodity.onRefreshComplete();
                            }
                        }

                        // On a network failure the list keeps its current rows; only the dialog, a
                        // toast and the spinner are handled.
                        @Override
                        public void onFailure(Throwable t, int errorNo,
                                              String strMsg) {
                            DialogUtil.dismissLoading();
                            DialogUtil.showToast(activity,
                                    getString(R.string.common_jsonnull_message));
                            listView_commodity.onRefreshComplete();

                        }
                    });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Single popup slot shared by both filter popups, so the close buttons and the event handlers
     * dismiss whichever one was opened last.
     */
    private PopupWindow pop;

    /**
     * Opened from the area tab; builds the city picker, and a city chosen there comes back through
     * the CityPostBean event handler below.
     */
    public void showOrderPopwindows(final Context context) {
        View dropview = LayoutInflater.from(context).inflate(R.layout.activity_area, null);
        dropview.findViewById(R.id.imageView1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (pop != null) {
                    pop.dismiss();
                }
            }
        });
        TextView tv = (TextView) dropview.findViewById(R.id.textView_all);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // "All" clears both filters and forces a full reload from page 1.
                cityString = "";
                cateString = "";
                initData(cateString, cityString, true);
                pop.dismiss();
            }
        });
        // The width is 180dp converted to pixels; the height equals the list plus the bottom bar,
        // so the popup covers the content area.
        pop = new PopupWindow(dropview, ZZScUtil.dip2px(context, 180f), listView_commodity.getHeight() + layout_bottom.getHeight(), false);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        if (pop.isShowing()) {
            pop.dismiss();
        } else {
            // Anchored at the right edge, offset down by the bottom bar height minus 12dp,
            // converted to pixels.
            pop.showAtLocation((View) getView().findViewById(R.id.layout_bottom), Gravity.RIGHT, 0, layout_bottom.getHeight() - ZZScUtil.dip2px(getActivity(), 12));
            CityModel cityModel = CityModel.getInstance();
            ListView listView_area = (ListView) dropview
                    .findViewById(R.id.sortlist);
            SideBar sidrbar = (SideBar) dropview.findViewById(R.id.sidrbar);
            TextView dialog = (TextView) dropview.findViewById(R.id.dialog);
            // The city list, side index bar and letter dialog are filled only after the popup is
            // shown.
            cityModel.getCity(context, listView_area, sidrbar, dialog);
        }
    }

    /**
     * Mirrors showOrderPopwindows for the category tab, using the category layout and CateModel
     * instead of the city list.
     */
    public void showTypePopwindows(final Context context) {
        View dropview = LayoutInflater.from(context).inflate(R.layout.activity_sale_category, null);
        dropview.findViewById(R.id.imageView1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (pop != null) {
                    pop.dismiss();
                }
            }
        });
        TextView tv = (TextView) dropview.findViewById(R.id.textView_all);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clears both filters, like the city popup's "All", and reloads from page 1.
                cateString = "";
                cityString = "";
                initData(cateString, "", true);
                pop.dismiss();
            }
        });
        pop = new PopupWindow(dropview, ZZScUtil.dip2px(context, 180f), listView_commodity.getHeight() + layout_bottom.getHeight(), false);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        if (pop.isShowing()) {
            pop.dismiss();
        } else {
            pop.showAtLocation((View) getView().findViewById(R.id.layout_bottom), Gravity.RIGHT, 0, layout_bottom.getHeight() - ZZScUtil.dip2px(getActivity(), 12));
            CateModel cateModel = CateModel.getInstance();
            ListView listView_area = (ListView) dropview
                    .findViewById(R.id.list);
            cateModel.getCate(context, listView_area);
        }
    }

    /**
     * Receives the chosen city, closes the popup and reloads page 1 filtered by that city; the
     * category filter is cleared, so only one filter is active at a time.
     */
    public void onEventMainThread(CityPostBean city) {
        if (pop != null) {
            pop.dismiss();
        }
        // The city name itself is what initData sends as the cradle value.
        cityString = city.getCityName();
        cateString = "";

        initData(cateString, cityString, true);
    }

    /**
     * Counterpart for categories: the category name becomes the categoryId value and the city
     * filter is cleared before a full reload.
     */
    public void onEventMainThread(CatePostBean cate) {
        if (pop != null) {
            pop.dismiss();
        }
        cateString = cate.getCateName();
        cityString = "";
        initData(cateString, cityString, true);
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
        // The adapter registered itself with the shared bus when it was made.
        eventBus.unregister(adapter);
        super.onDestroy();
    }


    /**
     * "1" hides the bottom filter bar and "0" shows it again; any other string is ignored.
     */
    public void onEventMainThread(String type) {
        if (type.equals("1")) {
            layout_bottom.setVisibility(View.GONE);
        }
        if (type.equals("0")) {
            // Reposts "13" on the same bus; that string reaches this method again but matches
            // neither branch, so it causes no loop here.
            eventBus.post("13");
            layout_bottom.setVisibility(View.VISIBLE);
        }
    }


}
