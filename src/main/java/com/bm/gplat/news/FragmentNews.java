/*
 * Shows a brand's news feed in a pull-to-refresh list, with a header describing the brand at the
 * top. init builds the header through initHead, puts the adapter over the shared beans list and
 * loads page 1. Pulling down resets page to 1 and pulling up advances it; both go through
 * initData, which posts an AES-encrypted JSON request and maps the returned rows into beans.
 * Tapping a row hands that bean to NewsDetailActivity, and a result code of 7 coming back closes
 * the hosting activity.
 */
package com.bm.gplat.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.bm.gplat.Constants;
import com.bm.gplat.brands.BrandProfileActivity;
import com.bm.gplat.left.BaseFragment;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentNews extends BaseFragment {

    @InjectView
    PullToRefreshListView list;

    @InjectView
    RelativeLayout relativeLayout_title;
    /**
     * Backing list shared with the adapter. initData clears it on a successful refresh and appends
     * each page's rows, and the item click indexes into it.
     */
    private List<NewsFragmentBean> beans;
    private NewsFragmentAdapter adapter;

    /**
     * Next page to request, counting from 1. Pull-up increments it before loading, and a failed
     * load-more decrements it again, so the next pull-up retries the same page.
     */
    private int page = 1;
    /**
     * Rows requested per page, and also the threshold that decides whether pull-up stays enabled
     * after a load.
     */
    private int pageSize = 10;
    /**
     * Created in init before initHead runs, because initHead stores the header views in it.
     */
    private ViewHolder holder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept on the BaseFragment field. The injection call then fills the @InjectView fields
        // from this layout, and init depends on them.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        Handler_Inject.injectFragment(this, view);
        return view;
    }

    @InjectInit
    private void init() {
        holder = new ViewHolder();
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set.
        initHead();
        beans = new ArrayList<NewsFragmentBean>();
        adapter = new NewsFragmentAdapter(getActivity(), beans);
        list.setAdapter(adapter);
        // Starts with both directions. initData narrows this to pull-down only when a load ends
        // with fewer than pageSize items in total.
        list.setMode(PullToRefreshBase.Mode.BOTH);

        // The (false, true) arguments select the end (bottom) loading layout, so these three
        // labels apply only to pull-up.
        list.getLoadingLayoutProxy(false, true).setPullLabel(
                this.getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));// 上拉时
        list.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                this.getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));// 刷新时
        list.getLoadingLayoutProxy(false, true).setReleaseLabel(
                this.getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));// 释放时
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                page = 1;
                initData(true);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Advanced first so initData requests the following page. initData rolls this back
                // when the load fails or there is no network.
                page++;
                initData(false);
            }
        });

        // Initial load of page 1; beans are cleared when the response succeeds.
        initData(true);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent intent = new Intent(getActivity(),
                        NewsDetailActivity.class);
                intent.putExtra("type", 1);
                // The news rows sit below header rows, so positions are shifted by two: position 2
                // maps to beans.get(0). The whole bean is passed, so NewsDetailActivity, seeing
                // type 1, shows its picture list without another request.
                intent.putExtra("bean", (Serializable) beans.get(arg2 - 2));
                // Request code 7. onActivityResult tests only the result code.
                startActivityForResult(intent, 7);
            }
        });
    }


    /**
     * Inflates the brand header, attaches it to the list and, when online, fetches the brand's
     * info to fill it. The request sends the current page, which is still 1 here because init
     * calls this before any load.
     */
    private void initHead() {
        View headView = LayoutInflater.from(activity).inflate(
                R.layout.adapter_news_head, null);
        holder.imageView_logo = (ImageView) headView.findViewById(R.id.imageView_logo);
        holder.textView_name = (TextView) headView.findViewById(R.id.textView_name);
        holder.textView_like_num = (TextView) headView.findViewById(R.id.textView_like_num);
        holder.textView_content = (TextView) headView.findViewById(R.id.textView_content);
        list.getRefreshableView().addHeaderView(headView);
        if (!HttpUtil.isNetworkConnected(activity)) {
            DialogUtil.showToast(activity, getString(R.string.common_internet_message));
        } else {
            DialogUtil.showLoading(activity);
            AjaxParams params = new AjaxParams();
            JSONObject object = new JSONObject();
            object.put("id", AppSession.Brands_Id);
            object.put("page", page);
            object.put("pageSize", "10");
            // The JSON body is AES-encrypted and sent as the single data parameter. If encryption
            // throws, the exception is only logged and the post goes out without that parameter.
            try {
                params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            FinalHttp fh = new FinalHttp();
            fh.post("http://www.shop.example:8081/front/brandInfoPage.do", params,
                    new AjaxCallBack<String>(activity) {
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
                            // A parse failure leaves obj null and reaches the failure toast, as
                            // does a result flag that StringUtil.isYes rejects.
                            if (obj != null && StringUtil.isYes(obj.getString("result"))) {
                                JSONObject dataJsonObject = obj
                                        .getJSONObject("data");
                                if (dataJsonObject != null) {
                                    // Only the first row is read. It supplies the introduction,
                                    // Chinese name, praise count and logo URL shown in the header.
                                    JSONObject infoJsonObject = dataJsonObject
                                            .getJSONArray("rows").getJSONObject(0);
                                    holder.textView_content.setText(infoJsonObject.getString("introduction"));
                                    holder.textView_name.setText(infoJsonObject.getString("brandZhName"));
                                    holder.textView_like_num.setText(infoJsonObject.getString("praise"));
                                    Constants.imageLoader.displayImage(StringUtil.setText(infoJsonObject.getJSONObject("pictureInfo").getString("urlPath")), holder.imageView_logo, DisplayImageOptionsUtil.getDisplayImageOptions(R.drawable.p1_3_3_3_2yuan));
                                }
                            } else {
                                DialogUtil.showToast(activity, "初始化数据失败！");
                            }
                        }

                    });
            // This listener is registered only in the connected branch. When offline, the header
            // stays empty and does not open BrandProfileActivity.
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, BrandProfileActivity.class);
                    intent.putExtra("brandId", AppSession.Brands_Id);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Loads one page of news for the current brand. flag true means refresh: page is forced to 1,
     * and beans are cleared only when a successful response arrives, so a failed refresh keeps the
     * old rows. flag false means load more: rows are appended, and a network or request failure
     * undoes the increment made by onPullUpToRefresh.
     */
    private void initData(final Boolean flag) {
        if (!HttpUtil.isNetworkConnected(activity)) {
            DialogUtil.showToast(activity, getString(R.string.common_internet_message));
            if (!flag) {
                page--;
            }
            // Ends the pull animation even though no request was sent.
            list.onRefreshComplete();

        } else {
            if (flag) {
                page = 1;
            }
            DialogUtil.showLoading(activity);
            AjaxParams params = new AjaxParams();
            JSONObject object = new JSONObject();
            object.put("brandId", AppSession.Brands_Id);
            object.put("page", page);
            object.put("pageSize", pageSize);
            try {
                params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            FinalHttp fh = new FinalHttp();
            fh.post("http://www.shop.example:8081/front/brandNewsPage.do", params,
                    new AjaxCallBack<String>(activity) {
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
                            if (obj != null && StringUtil.isYes(obj.getString("result"))) {
                                // Clearing inside the success branch keeps the current rows
                                // visible until the new data replaces them.
                                if (flag) {
                                    beans.clear();
                                }
                                JSONObject dataJsonObject = obj
                                        .getJSONObject("data");
                                if (dataJsonObject != null) {
                                    JSONArray rowsArray = dataJsonObject
                                            .getJSONArray("rows");
                                    for (int i = 0; i < rowsArray.size(); i++) {
                                        JSONObject jsonObject = rowsArray
                                                .getJSONObject(i);
                                        // Each row becomes one bean. Its id, logo URL from
                                        // pictureInfo, msgContent as content and title as name are
                                        // copied, plus one PictureInfo for each entry of
                                        // brandNewsItemList.
                                        NewsFragmentBean bean = new NewsFragmentBean();
                                        JSONArray brandNewsItemList = jsonObject
                                                .getJSONArray("brandNewsItemList");
                                        bean.setId(jsonObject.getString("id"));
                                        bean.setImageLogo(StringUtil.setText(jsonObject.getJSONObject("pictureInfo").getString("urlPath")));
                                        bean.setContent(jsonObject.getString("msgContent"));
                                        bean.setName(jsonObject.getString("title"));
                                        List<PictureInfo> picList = new ArrayList<PictureInfo>();
                                        for (int j = 0; j < brandNewsItemList.size(); j++) {
                                            JSONObject jsonObject2 = brandNewsItemList.getJSONObject(j);
                                            PictureInfo info = new PictureInfo();
                                            info.setGoodsId(jsonObject2
                                                    .getString("goodsId"));
                                            // The item's own id is stored as the shop id. The
                                            // nested pictureInfo supplies the picture id, UUID,
                                            // URL and size that NewsDetailsAdapter uses for
                                            // layout.
                                            info.setShopId(jsonObject2.getString("id"));
                                            JSONObject picShopObject = jsonObject2.getJSONObject("pictureInfo");
                                            info.setId(picShopObject.getInteger("id"));
                                            info.setImgUuid(picShopObject
                                                    .getString("imgUuid"));
                                            info.setUrlPath(StringUtil
                                                    .setText(picShopObject
                                                            .getString("urlPath")));
                                            info.setWidth(picShopObject
                                                    .getInteger("width"));
                                            info.setHeight(picShopObject
                                                    .getInteger("height"));
                                            picList.add(info);
                                        }
                                        bean.setInfoList(picList);
                                        beans.add(bean);
                                    }
                                    list.onRefreshComplete();
                                    // beans holds every page loaded so far, so this compares the
                                    // running total. After page 1 with 7 rows, pull-up is
                                    // disabled; 10 rows keep both modes. A later page of 3 rows
                                    // after 10 gives 13, and both modes stay on.
                                    if (beans != null
                                            && beans.size() >= pageSize) {
                                        list.setMode(PullToRefreshBase.Mode.BOTH);
                                    } else {
                                        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    }
                                    // The adapter already holds this same list, so setData hands
                                    // back the same reference before the redraw.
                                    adapter.setData(beans);
                                    adapter.notifyDataSetChanged();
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
                            // Undoes the pull-up increment. For example, page 3 goes back to 2, so
                            // the next pull-up requests page 3 again.
                            if (!flag) {
                                page--;
                            }
                            DialogUtil.showToast(activity, getString(R.string.common_jsonnull_message));
                            list.onRefreshComplete();
                        }
                    });
        }

    }

    /**
     * Holds the four header views that initHead looks up and the brand-info callback fills with
     * text and the logo.
     */
    public static class ViewHolder {
        ImageView imageView_logo;
        TextView textView_name;
        TextView textView_like_num;
        TextView textView_content;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checks the result code, not the request code. NewsDetailActivity returns 7 after its
        // product page returns 7, and then the activity hosting this fragment closes as well,
        // unwinding the whole chain.
        if (resultCode == 7) {
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
