/*
 * Shows a paged, pull-to-refresh list of serial items of one type, loading each page from the
 * server. Each time the view is created, a fresh list is made and shared with the adapter.
 * Pull-down and pull-up are wired to the two modes of initData, and a first refresh load starts.
 * initData sends page, type and page size as an AES-encrypted post. On success the callback
 * appends the returned rows to the shared list and advances the page counter, so a later load-more
 * asks for the next page.
 */
package com.pelnodor.yugou.ui.serial_new;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.PelnodorSerialListAdapter;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.brand_new.SerialBean_new;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.progress.ProgressDialog;
import com.squareup.okhttp.Request;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PelnodorSerialFragment extends Fragment {

    @Bind(R.id.allSerialList)
    ListView allSerialList;

    /**
     * Shared by reference with the adapter, so rows appended in onResponse appear after
     * notifyDataSetChanged; it is replaced by a new list whenever the view is recreated.
     */
    private List<SerialBean_new> list;
    private Dialog dialog;
    private PelnodorSerialListAdapter pelnodorSerialListAdapter;
    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout rotateHeaderListViewFrame;
    /**
     * Number of the next page to request. It starts at 1, is reset to 1 by a refresh and is raised
     * only after a successful reply, so a failed load asks for the same page again.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Sent to the server as "att" and passed to the adapter; it stays 1 when the no-argument
     * constructor is used and no arguments are set.
     */
    private int type = 1;

    public PelnodorSerialFragment() {

    }

    /**
     * Stores the type both in the field and in the arguments bundle, which onCreate reads back.
     */
    public PelnodorSerialFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system makes again keeps its type only in its arguments.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list_new, container, false);
        ButterKnife.bind(this, view);
        // One progress dialog per view; initData shows it before each request and the callbacks
        // dismiss it.
        dialog = ProgressDialog.getProgressDialogInstance(getContext(), false);
        list = new ArrayList<SerialBean_new>();

        pelnodorSerialListAdapter = new PelnodorSerialListAdapter(getContext(), list, type);
        allSerialList.setAdapter(pelnodorSerialListAdapter);

        // PtrDefaultHandler2 reports both gestures. Pull-up appends the next page with
        // initData(false), and pull-down restarts from page 1 with initData(true).
        rotateHeaderListViewFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                initData(false);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initData(true);
            }
        });
        rotateHeaderListViewFrame.setLastUpdateTimeRelateObject(this);
        // Runs on every view creation with refresh set, so a recreated view always starts again
        // from page 1.
        initData(true);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    public void initData(boolean refresh) {
        // When offline, only a toast is shown and the pull indicator is ended. The page, the list
        // and the dialog are left untouched.
        if (!HttpUtil.isNetworkConnected(getContext())) {
            DialogUtil.showToast(getContext(), getString(R.string.common_internet_message));
            rotateHeaderListViewFrame.refreshComplete();
        } else {
            dialog.show();
            final JSONObject object = new JSONObject();
            // The list is emptied before the request is sent, so it shows no rows until the first
            // page arrives.
            if (refresh) {
                page = 1;
                list.clear();
                pelnodorSerialListAdapter.notifyDataSetChanged();
            }
            // For example, after two successful loads page is 3, so this request asks for page 3
            // with pageSize 10.
            object.put("page", page);
            object.put("att", type);
            object.put("pageSize", pageSize);
            String postStr = null;
            try {
                // An encryption failure is only printed, and postStr then stays null.
                postStr = AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    // A reply that comes after the screen is left finds the fragment detached.
                    if (getActivity() == null) {
                        return;
                    }
                    DialogUtil.showToast(getContext(), getString(R.string.common_jsonnull_message));
                    rotateHeaderListViewFrame.refreshComplete();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onResponse(String response) {
                    // Same detached-fragment guard as in onError.
                    if (getActivity() == null) {
                        return;
                    }
                    JSONObject obj = null;
                    try {
                        // A reply that cannot be parsed leaves obj null, which falls through to
                        // the generic error toast below.
                        obj = JSON.parseObject(StringUtil.convertString(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The dialog and pull indicator are closed before the result is inspected, so
                    // they end on every reply that reaches here.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    rotateHeaderListViewFrame.refreshComplete();
                    if (obj != null) {
                        if (StringUtil.isYes(obj.getString("result"))) {
                            // The rows come from data.rows as a JSON array mapped onto
                            // SerialBean_new.
                            String rows = obj.getJSONObject("data").getString("rows");
                            List<SerialBean_new> queryList = JSONArray.parseArray(rows, SerialBean_new.class);
                            list.addAll(queryList);
                            pelnodorSerialListAdapter.notifyDataSetChanged();
                            // The page advances only here. A reply with a failing result, an
                            // unparsable reply or a network error keeps the same page for the next
                            // attempt.
                            page++;
                        } else {
                            DialogUtil.showToast(getContext(), obj.getString("msg"));
                        }
                    } else {
                        DialogUtil.showToast(getContext(), getString(R.string.common_jsonnull_message));
                    }
                }
            };
            // The post is asynchronous, and its callbacks may run after the fragment has left the
            // screen; that is why they check getActivity first.
            OkHttpClientManager.postAsyn("https://api.shop.example/front/serial/getSerial.do", new OkHttpClientManager.Param[]{param}, callback);

        }
    }

}
