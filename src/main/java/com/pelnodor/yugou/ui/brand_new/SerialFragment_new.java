/*
 * Shows a brand's description and its serial entries. onCreate takes brandId from the arguments.
 * onCreateView builds a list with a description header and an adapter over an empty list, then
 * calls queryBrand, which posts an encrypted brand lookup. The reply is decoded into a
 * BrandBean_new: its serial list is appended to the adapter's list, and its description fills the
 * header.
 */
package com.pelnodor.yugou.ui.brand_new;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.BrandGridAdapter;
import com.pelnodor.yugou.adapter.PelnodorSerialListAdapter;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.ClientUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SerialFragment_new extends Fragment {

    private ListView mListView;
    private BrandBean_new brandBean;
    private int brandId;
    private TextView desc;
    private List<SerialBean_new> list;
    private PelnodorSerialListAdapter pelnodorSerialListAdapter;
    private BrandGridAdapter adapter;

    public SerialFragment_new() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 品牌页传入的 brandId
        if (getArguments() != null) {
            // getInt returns 0 when the key is missing, and brandId also stays 0 when there are no
            // arguments at all; that 0 is sent as the brand id.
            brandId = getArguments().getInt("brandId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.brand_serial_new, container, false);
        mListView = (ListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);

        View listHead = inflater.inflate(R.layout.brand_dete_head, null);
        // The header is added before setAdapter, which older ListView versions require, and the
        // false flag makes the header row not selectable.
        mListView.addHeaderView(listHead, null, false);
        desc = (TextView) listHead.findViewById(R.id.desc);

        list = new ArrayList<SerialBean_new>();
        pelnodorSerialListAdapter = new PelnodorSerialListAdapter(getContext(), list);
        mListView.setAdapter(pelnodorSerialListAdapter);

        queryBrand();

        return view;
    }

    /**
     * Ignores title and sets no arguments, so brandId is 0 unless the caller adds a Bundle with
     * setArguments.
     */
    public static SerialFragment_new newInstance(String title) {
        SerialFragment_new tabFragment = new SerialFragment_new();
        return tabFragment;
    }

    /**
     * When offline, a toast is shown and nothing is sent; otherwise the body is the encrypted JSON
     * holding id, sent as the data parameter to the brand detail path resolved by
     * ClientUtil.splitRequestUrl.
     */
    public void queryBrand() {
        if (!HttpUtil.isNetworkConnected(getActivity())) {
            DialogUtil.showToast(getActivity(), getString(R.string.common_internet_message));
        } else {
            JSONObject object = new JSONObject();
            object.put("id", brandId);

            String postStr = null;
            try {
                postStr = AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }


            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);

            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onResponse(String response) {
                    // A reply arriving after the fragment has left its activity is dropped before
                    // it touches views or resources.
                    if (getActivity() == null) {
                        return;
                    }
                    JSONObject object = null;
                    try {
                        object = JSON.parseObject(StringUtil.convertString(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (object != null) {
                        boolean result = StringUtil.isYes(object.getString("result"));
                        if (result) {
                            JSONObject data = object.getJSONObject("data");
                            // The whole data object maps to BrandBean_new, so the brand fields and
                            // the nested serial list arrive in one reply.
                            brandBean = JSON.toJavaObject(data, BrandBean_new.class);
                            // A brand with no serial list adds none.
                            if (brandBean.getBrandSerialList() != null) {
                                list.addAll(brandBean.getBrandSerialList());
                            }
                            // The adapter is notified even when no entries were added.
                            pelnodorSerialListAdapter.notifyDataSetChanged();

                            // An empty or missing description shows the fixed placeholder text
                            // instead.
                            desc.setText(StringUtil.isEmpty(brandBean.getDesc()) ? "暂无简介" : brandBean.getDesc() + "");
                        } else {
                            DialogUtil.showToast(getActivity(), object.getString("msg"));
                        }
                    } else {
                        DialogUtil.showToast(getActivity(), getString(R.string.common_jsonnull_message));
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    if (getActivity() == null) {
                        return;
                    }
                    // An error shows the same toast as an unparsable reply.
                    DialogUtil.showToast(getActivity(), getString(R.string.common_jsonnull_message));
                }
            };

            OkHttpClientManager.postAsyn(ClientUtil.splitRequestUrl("brand/detail/search.do"), new OkHttpClientManager.Param[]{param}, callback);
        }
    }
}
