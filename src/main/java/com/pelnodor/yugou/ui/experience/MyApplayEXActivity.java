/*
 * Shows a paged, pull-to-refresh list of the current member's experience applications. onCreate
 * attaches an adapter over a shared row list and starts the first load. initData posts the member
 * id, page and page size as one encrypted "data" parameter and appends each returned page of rows
 * to that list. For a load-more, the page counter is advanced before the request and stepped back
 * on the handled failure paths, so the next attempt asks for the same page again.
 */
package com.pelnodor.yugou.ui.experience;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.AllBaseActivity_new;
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

public class MyApplayEXActivity extends AllBaseActivity_new {

    @Bind(R.id.allSerialList)
    ListView allSerialList;

    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout rotateHeaderListViewFrame;

    /**
     * 1-based number of the page most recently requested; a refresh resets it to 1.
     */
    private int page = 1;
    private int pageSize = 10;
    private ExperienceAdapter experienceAdapter;
    /**
     * Rows accumulate here across pages; initData clears it on refresh and appends to it on
     * success, then notifies experienceAdapter to redraw.
     */
    private List<ExperienceListBean> list;
    private Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_applay_ex);
        ButterKnife.bind(this);
        setHeadHeight();
        setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle("我申请的体验");
        dialog = ProgressDialog.getProgressDialogInstance(this, false);

        // Must exist before the adapter is built and before the first initData call, which clears
        // and appends to it.
        list = new ArrayList<>();

        // Pulling down reloads from page 1; pulling up asks for the next page.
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
        experienceAdapter = new ExperienceAdapter(this, list);
        allSerialList.setAdapter(experienceAdapter);

        // The first load runs only after the adapter is attached, because initData notifies it.
        initData(true);
    }

    /**
     * isRe true means reload from page 1, false means fetch the next page; when offline it only
     * ends the pull animation and leaves page and rows untouched.
     */
    public void initData(final boolean isRe) {

        if (!HttpUtil.isNetworkConnected(MyApplayEXActivity.this)) {
            DialogUtil.showToast(MyApplayEXActivity.this, getString(R.string.common_internet_message));
            rotateHeaderListViewFrame.refreshComplete();
        } else {
            // Example: after pages 1 and 2 have loaded, page is 2; a load-more sets it to 3 before
            // sending, and a failure returns it to 2.
            if (isRe) {
                page = 1;
                list.clear();
                experienceAdapter.notifyDataSetChanged();
            } else {
                page++;
            }
            dialog.show();
            JSONObject object = new JSONObject();
            object.put("page", page);
            object.put("memberid", AppSession.getUserId(MyApplayEXActivity.this));
            object.put("pageSize", pageSize);
            String postStr = null;
            try {
                // If encryption throws, postStr stays null and the request is still sent with that
                // value.
                postStr = AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(MyApplayEXActivity.this, getString(R.string.common_jsonnull_message));
                    // Undo the early increment so the next load-more retries the same page.
                    if (!isRe) {
                        page--;
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    rotateHeaderListViewFrame.refreshComplete();
                }

                @Override
                public void onResponse(String response) {
                    JSONObject obj = null;
                    // The pull animation is stopped first, whatever the response holds.
                    rotateHeaderListViewFrame.refreshComplete();
                    try {
                        // A response that cannot be parsed leaves obj null and falls through to
                        // the generic error toast below.
                        obj = JSON.parseObject(StringUtil.convertString(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (obj != null) {
                        if (StringUtil.isYes(obj.getString("result"))) {

                            String dataStr = obj.getString("data");
                            // New rows come from data.rows and are appended after the existing
                            // ones, so earlier pages keep their order.
                            String rowsStr = obj.getJSONObject("data").getString("rows");
                            List<ExperienceListBean> newlist = JSONArray.parseArray(rowsStr, ExperienceListBean.class);
                            list.addAll(newlist);
                            experienceAdapter.notifyDataSetChanged();
                        } else {
                            // The server rejected the request: undo the page increment and show
                            // the server's msg text.
                            if (!isRe) {
                                page--;
                            }
                            DialogUtil.showToast(MyApplayEXActivity.this, obj.getString("msg"));
                        }
                    } else {
                        if (!isRe) {
                            page--;
                        }
                        DialogUtil.showToast(MyApplayEXActivity.this, getString(R.string.common_jsonnull_message));
                    }
                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/apply/MyApplyExperiencelist.do", new OkHttpClientManager.Param[]{param}, callback);
        }
    }
}
