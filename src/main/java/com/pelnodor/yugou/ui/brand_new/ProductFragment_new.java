/*
 * Shows one brand's products in a grid. onCreateView reads the brandId argument, attaches an
 * adapter built on an empty list, and calls init. init posts an encrypted query and, when the
 * reply arrives, appends the decoded rows to that list. Tapping a cell opens Product_new_Activity
 * with the tapped product's id, so the response callback and the click handler both work on the
 * same list field.
 */
package com.pelnodor.yugou.ui.brand_new;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.product_new.Product_new_Activity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ProductFragment_new extends Fragment {

    private GridView mScrollView;
    private List<ProductBean_new> list;
    ShareProductGridAdapter shareProductGridAdapter;

    private PopupWindow popupWindowDistance;
    private int brandId;

    /**
     * Builds a fragment with no arguments and ignores param2; the caller has to attach a Bundle
     * with setArguments before the view is created, because onCreateView reads getArguments
     * without a null check.
     */
    public static ProductFragment_new newInstance(String param2) {
        ProductFragment_new fragment = new ProductFragment_new();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_product_fragment_new, container, false);

        // A Bundle without the brandId key yields -1, which is sent to the server unchanged.
        brandId = getArguments().getInt("brandId", -1);
        mScrollView = (GridView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);

        list = new ArrayList<ProductBean_new>();
        shareProductGridAdapter = new ShareProductGridAdapter(getContext(), list);
        mScrollView.setAdapter(shareProductGridAdapter);
        mScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), Product_new_Activity.class);
                // The grid has no header, so position indexes list directly; the id is passed as a
                // String extra.
                intent.putExtra("productId", String.valueOf(list.get(position).getId()));
                startActivity(intent);
            }
        });
        init();
        return view;
    }


    /**
     * With no network only a toast is shown and nothing is sent; otherwise a single request asks
     * for page 1 with a page size of 2000, so at most 2000 products come back.
     */
    public void init() {
        if (!HttpUtil.isNetworkConnected(getContext())) {
            DialogUtil.showToast(getContext(), getString(R.string.common_internet_message));
        } else {
            JSONObject object = new JSONObject();
            object.put("ascription", 1);
            object.put("isapp", 1);
            object.put("brandId", brandId);
            object.put("page", 1);
            object.put("pageSize", 2000);

            String postStr = null;
            try {
                // If encryption throws, the stack trace is printed and postStr stays null for the
                // parameter built below.
                postStr = AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onResponse(String response) {
                    // A reply that comes after the screen is left finds the fragment detached.
                    if (getActivity() == null) {
                        return;
                    }
                    JSONObject object = null;
                    try {
                        // convertString runs on the raw reply before parsing; a reply fastjson
                        // cannot parse leaves object null and ends in the generic JSON error
                        // toast.
                        object = JSON.parseObject(StringUtil.convertString(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (object != null) {
                        boolean result = StringUtil.isYes(object.getString("result"));
                        if (result) {
                            String jsonData = object.getString("data");
                            // The rows array sits under data.rows and is decoded into beans that
                            // are appended, not swapped in, so calling init a second time adds the
                            // same products again.
                            String dataStr = object.getJSONObject("data").getString("rows");

                            List<ProductBean_new> newlist = JSONArray.parseArray(dataStr, ProductBean_new.class);
                            list.addAll(newlist);
                            shareProductGridAdapter.notifyDataSetChanged();
                        } else {
                            // A negative result shows the server's msg text.
                            DialogUtil.showToast(getContext(), object.getString("msg"));
                        }
                    } else {
                        DialogUtil.showToast(getContext(), getString(R.string.common_jsonnull_message));
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    // A network failure shows the same toast as an unparsable reply, but only
                    // while the fragment is still attached.
                    if (getActivity() == null) {
                        return;
                    }
                    DialogUtil.showToast(getContext(), getString(R.string.common_jsonnull_message));
                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/topmen/showproduct.do", new OkHttpClientManager.Param[]{param}, callback);
        }
    }
}
