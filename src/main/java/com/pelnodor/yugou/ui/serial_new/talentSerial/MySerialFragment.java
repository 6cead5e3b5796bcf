/*
 * Loads a paged list of serial entries from a server and shows it in a pull-to-refresh ListView.
 * onCreateView binds the views, creates one list shared with the adapter, sends pull-down to
 * initData(true) and pull-up to initData(false), then loads the first page. initData puts page,
 * member id and page size into JSON, encrypts it with AesUtil and posts it asynchronously as the
 * form field data. When a reply arrives while the fragment is attached, the callback closes the
 * progress dialog and ends the refresh, then appends the parsed rows and moves the page counter
 * forward.
 */
package com.pelnodor.yugou.ui.serial_new.talentSerial;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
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

public class MySerialFragment extends Fragment {
    @Bind(R.id.allSerialList)
    ListView allSerialList;
    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout rotateHeaderListViewFrame;

    private Dialog dialog; // 进度窗

    /**
     * The adapter holds this same list, so rows are cleared and added in place, each time followed
     * by notifyDataSetChanged.
     */
    private List<FirstMySerialBean> list;
    private RelativeLayout goAddSerialLi;
    private MyISerialListAdapter myISerialListAdapter;
    /**
     * Next page to request, counted from 1: a refresh sets it back to 1 and each successful reply
     * adds one, so after two loads it is 3.
     */
    private int page = 1;
    private int pageSize = 10;
    private int mColumnCount = 1;

    public MySerialFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list_new, container, false);
        ButterKnife.bind(this, view);
        dialog = ProgressDialog.getProgressDialogInstance(getContext(), false);
        list = new ArrayList<>();
        myISerialListAdapter = new MyISerialListAdapter(getContext(), list);
        allSerialList.setAdapter(myISerialListAdapter);
        // Pull-up keeps the current page and appends to the list, while pull-down starts again
        // from page 1.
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
        // The first page loads as soon as the view is built, with no pull by the user.
        initData(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void initData(boolean isRefresh) {
        // Without a network no request is made and no dialog is shown; only the refresh animation
        // is ended, so the frame does not stay in its loading state.
        if (!HttpUtil.isNetworkConnected(getContext())) {
            DialogUtil.showToast(getContext(), getString(R.string.common_internet_message));
            rotateHeaderListViewFrame.refreshComplete();
        } else {
            dialog.show();
            JSONObject object = new JSONObject();
            // The list is emptied before the request is sent, so it shows nothing until page 1
            // arrives and is appended.
            if (isRefresh) {
                page = 1;
                list.clear();
                myISerialListAdapter.notifyDataSetChanged();
            }
            object.put("page", page);
            // memberid is the number 0 when the session has no user id, otherwise the id string
            // from the session.
            object.put("memberid", StringUtil.isEmpty(AppSession.getUserId(getActivity())) ? (Object) 0 : AppSession.getUserId(getActivity()));
            object.put("pageSize", pageSize);
            String str = null;
            try {
                str = AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The encrypted JSON text goes out as the single form field named data.
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", str);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // A reply that comes after the screen is left finds the fragment detached.
                    if (getActivity() == null) {
                        return;
                    }
                    // The page counter is left unchanged here, so the next load-more asks for the
                    // same page again.
                    DialogUtil.showToast(getContext(), getString(R.string.common_jsonnull_message));
                    rotateHeaderListViewFrame.refreshComplete();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onResponse(String response) {
                    if (getActivity() == null) {
                        return;
                    }
                    JSONObject object = null;
                    try {
                        object = JSON.parseObject(StringUtil.convertString(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The dialog and the refresh animation are closed before the result is
                    // checked, so they end whether the reply succeeds, fails or cannot be parsed.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    rotateHeaderListViewFrame.refreshComplete();
                    if (object != null) {
                        // On success the rows under data.rows become beans and are appended; on
                        // failure the server's msg is shown and the page stays the same.
                        boolean b = StringUtil.isYes(object.getString("result"));
                        if (b) {
                            String rows = object.getJSONObject("data").getString("rows");
                            List<FirstMySerialBean> queryList = JSONArray.parseArray(rows, FirstMySerialBean.class);
                            list.addAll(queryList);
                            myISerialListAdapter.notifyDataSetChanged();
                            page++;
                        } else {
                            DialogUtil.showToast(getContext(), object.getString("msg"));
                        }
                    } else {
                        DialogUtil.showToast(getContext(), getString(R.string.common_jsonnull_message));
                    }
                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/topmenserial/showtopmenseriallist.do", new OkHttpClientManager.Param[]{param}, callback);
        }
    }

    /**
     * Any message handled here only ends the pull-to-refresh animation; the message's content is
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            rotateHeaderListViewFrame.refreshComplete();
        }
    };
}
