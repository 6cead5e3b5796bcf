/*
 * Shows a paged list of stores for the brand in AppSession.Brands_Id, optionally filtered by a
 * city chosen in CityActivity. init creates one bean list that the adapter shares and triggers the
 * first load. initData posts an AES-encrypted JSON request and decrypts the reply. It parses each
 * row into a StoresBean and either replaces the list or appends to it. Pulling down reloads from
 * page 1, while pulling up fetches the next page. A city result from onActivityResult sets
 * cityString and reloads from page 1.
 */
package com.bm.gplat.stores;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.util.Handler_Inject;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.AppSession;
import com.bm.gplat.city.CityActivity;
import com.bm.gplat.left.BaseFragment;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentStores extends BaseFragment {
    @InjectView
    PullToRefreshListView list;
    @InjectView
    TextView textView_empry;
    @InjectView
    Button button_to_city;
    /**
     * The adapter holds this same list, and initData mutates it in place before calling setData
     * and notifyDataSetChanged.
     */
    private List<StoresBean> beans;
    /**
     * Empty means no city filter, so the request then carries no cityCode; the value comes from
     * the "city" extra returned by CityActivity.
     */
    private String cityString="";
    private StoresAdapter adapter;
    /**
     * One-based page number sent to the server; pull-up advances it, and any load with flag true
     * resets it to 1.
     */
    private int page = 1;
    /**
     * Also the threshold that decides whether pull-up stays enabled after a load.
     */
    private int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept on the fragment so addHead can inflate its header view later.
        this.inflater=inflater;
        View view = inflater.inflate(R.layout.fragment_stores, container, false);
        // Binds the @InjectView fields of this fragment to views in the inflated layout.
        Handler_Inject.injectFragment(this, view);
        return view;
    }

    /**
     * The adapter is attached to beans before the first request, so rows added by the asynchronous
     * response appear without re-creating the adapter.
     */
    @InjectInit
    private void init() {
        beans=new ArrayList<StoresBean>();
        adapter=new StoresAdapter(getActivity(),beans);
        list.setAdapter(adapter);
        initData(true);
        list.setEmptyView(textView_empry);
        button_to_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onActivityResult matches the returned resultCode against 2 and ignores this
                // request code.
                startActivityForResult(new Intent(getActivity(), CityActivity.class), 2);
            }
        });

        // BOTH enables pull-down and pull-up. initData narrows this to PULL_FROM_START once fewer
        // rows than pageSize have arrived.
        list.setMode(PullToRefreshBase.Mode.BOTH);
        list.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
        list.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
        list.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances before loading and keeps existing rows (flag false). For example, after
                // page 1 this requests page 2 and appends its rows.
                page++;
                initData(false);
            }
        });


    }

    /**
     * Builds a header view with its own city button that uses the same request code. The header is
     * added to the inner ListView rather than the pull-to-refresh wrapper.
     */
    private void addHead(){
        View view=inflater.inflate(R.layout.headview_stores_list,null);
        Button button_to_city= (Button) view.findViewById(R.id.button_to_city);
        button_to_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(getActivity(), CityActivity.class), 2);
            }
        });
        list.getRefreshableView().addHeaderView(view);
    }

    /**
     * flag true means reload from page 1 and replace the rows; false means append the current
     * page. Every exit path calls onRefreshComplete so the pull indicator stops.
     */
    @SuppressLint("NewApi")
    private void initData(final Boolean flag) {
        if (!HttpUtil.isNetworkConnected(activity)) {
            DialogUtil.showToast(activity, getString(R.string.common_internet_message));
            // No request is made here, so the indicator must be stopped explicitly or it keeps
            // spinning.
            list.onRefreshComplete();
        } else {
            if(flag) {
                page = 1;
            }
            // Dismissed in both onSuccess and onFailure.
            DialogUtil.showLoading(activity);
            AjaxParams params = new AjaxParams();
            JSONObject object = new JSONObject();
            object.put("brandId", AppSession.Brands_Id);
            object.put("page", page);
            object.put("pageSize", pageSize);
            // The request body holds brandId, page and pageSize, and adds cityCode only when a
            // city was chosen.
            if(!cityString.isEmpty()){
                object.put("cityCode", cityString);
            }
            try {
                // The JSON is encrypted and sent as the single form field "data". If encryption
                // throws, the request still goes out without that field.
                params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            FinalHttp fh = new FinalHttp();
            fh.post("http://www.shop.example:8081/front/brandStorePage.do", params,
                    new AjaxCallBack<String>(activity) {
                        @Override
                        public void onSuccess(String o) {
                            DialogUtil.dismissLoading();
                            JSONObject obj=null;
                            try {
                                // convertString decrypts and URL-decodes the body and returns ""
                                // on failure. A parse failure leaves obj null, which leads to the
                                // error toast.
                                obj = JSON.parseObject(StringUtil.convertString(o));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // isYes accepts any result code of zero or above, so both "0" and "1"
                            // count as success.
                            if (obj != null && StringUtil.isYes(obj.getString("result"))) {
                                if(flag){
                                    // Clearing happens only after a successful reply, so a failed
                                    // reload leaves the previous rows visible.
                                    beans.clear();
                                }
                                JSONObject dataJsonObject = obj.getJSONObject("data");
                                if (dataJsonObject != null) {
                                    JSONArray jArray = dataJsonObject.getJSONArray("rows");
                                    for (int i = 0; i < jArray.size(); i++) {
                                        StoresBean bean = new StoresBean();
                                        JSONObject object = jArray.getJSONObject(i);
                                        bean.setName(object.getString("name"));
                                        // The server's contactWay and saleTime fields map to the
                                        // bean's phone and time.
                                        bean.setPhone(object.getString("contactWay"));
                                        bean.setTime(object.getString("saleTime"));
                                        bean.setAddress(object.getString("address"));
                                        beans.add(bean);
                                    }
                                    adapter.setData(beans);
                                    adapter.notifyDataSetChanged();
                                    list.onRefreshComplete();
                                    // beans.size() counts all pages loaded so far, not just this
                                    // page. If page 1 returns 10 rows, the mode stays BOTH; if it
                                    // returns 4, only pull-down remains.
                                    if(beans!=null&&beans.size()>=pageSize){
                                        list.setMode(PullToRefreshBase.Mode.BOTH);
                                    }else{
                                        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    }
                                }
                            } else {
                                DialogUtil.showToast(activity, "初始化数据失败！");
                                list.onRefreshComplete();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo,
                                              String strMsg) {
                            DialogUtil.dismissLoading();
                            DialogUtil.showToast(activity, getString(R.string.common_jsonnull_message));
                            list.onRefreshComplete();
                        }
                    });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CityActivity's extras give "city", the code sent as cityCode, and "name", the button
        // label. The name "全部" (all) restores the prompt text.
        if(resultCode==2){
            cityString=data.getExtras().getString("city");
            if("全部".equals(data.getExtras().getString("name"))){
                button_to_city.setText("请选择城市");
            }else{
                button_to_city.setText(data.getExtras().getString("name"));
            }
            // Reloads from page 1 so rows from the previous filter are replaced.
            initData(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
