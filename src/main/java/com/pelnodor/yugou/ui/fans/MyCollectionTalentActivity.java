/*
 * Shows a list of members in one of two modes chosen at start. If the starting intent carries a
 * parcelable list under "collection", that list is shown as is with no network access. Otherwise
 * the member's own list is loaded from the server page by page with pull-to-refresh. In that mode
 * initData posts the member id, page and page size as an encrypted "data" parameter, appends the
 * returned rows to listBean and rebuilds the adapter. Here page is advanced only after a load-more
 * succeeds, so failed requests need no rollback.
 */
package com.pelnodor.yugou.ui.fans;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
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

/**
 * 我的关注时  参数为空   推荐达人列表  有参
 */
public class MyCollectionTalentActivity extends AllBaseActivity_new {


    @Bind(R.id.list)
    ListView list;


    /**
     * Rows on screen: either the list passed in the intent or rows gathered across loaded pages.
     */
    private List<MyCollectionTalentBean> listBean;

    /**
     * Last page that loaded successfully; a load-more requests page + 1.
     */
    private int page = 1;
    @Bind(R.id.rotate_header_list_view_frame)
    PtrClassicFrameLayout rotateHeaderListViewFrame;
    private Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection_talent);
        ButterKnife.bind(this);
        setHeadHeight();
        // Null when the caller passed no list under "collection"; that selects the loading mode
        // below.
        listBean = getIntent().getParcelableArrayListExtra("collection");
        setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // In the passed-in mode no pull handler is set and dialog stays null.
        if (listBean != null) {
            setTitle("推荐达人列表");

            FansListAdapter fansListAdapter = new FansListAdapter(getApplicationContext(), listBean);
            list.setAdapter(fansListAdapter);

        } else {
            setTitle("我关注的达人");
            // Loading mode: dialog and the pull handlers are created only in this branch, and
            // initData's callbacks use dialog.
            listBean = new ArrayList<>();
            dialog = ProgressDialog.getProgressDialogInstance(this, false);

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
            initData(true);
        }

    }

    /**
     * isRe true reloads from page 1, false fetches the page after the last loaded one; when
     * offline it only ends the pull animation.
     */
    public void initData(boolean isRe) {
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
            rotateHeaderListViewFrame.refreshComplete();

        } else {
            JSONObject object = new JSONObject();
            object.put("memberid", AppSession.getUserId(this));
            // On refresh the rows are cleared and an empty adapter is attached at once, so old
            // rows disappear before the reply arrives.
            if (isRe) {
                page = 1;
                listBean.clear();
                list.setAdapter(new FansListAdapter(getApplicationContext(), listBean));
            }
            // Example: after pages 1 and 2 have loaded, page is 2, so a load-more asks for 3; page
            // becomes 3 only when that reply succeeds.
            object.put("page", isRe ? page : page + 1);
            object.put("pageSize", 10);
            String postStr = null;
            try {
                // If encryption throws, postStr stays null and is still sent.
                postStr = AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(MyCollectionTalentActivity.this, getString(R.string.common_jsonnull_message));
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    rotateHeaderListViewFrame.refreshComplete();
                }

                @Override
                public void onResponse(String response) {
                    JSONObject obj = null;
                    try {
                        obj = JSON.parseObject(StringUtil.convertString(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    rotateHeaderListViewFrame.refreshComplete();
                    if (obj != null) {
                        // On success, page is bumped for a load-more, rows from data.rows are
                        // appended, and a new adapter is built over the whole list instead of
                        // notifying the old one.
                        if (StringUtil.isYes(obj)) {
                            if (!isRe) {
                                page++;
                            }
                            listBean.addAll(JSON.parseArray(obj.getJSONObject("data").getString("rows"), MyCollectionTalentBean.class));
                            FansListAdapter fansListAdapter = new FansListAdapter(getApplicationContext(), listBean);
                            list.setAdapter(fansListAdapter);
                        } else {
                            // On a rejected result the server's msg is shown and page and rows are
                            // kept.
                            DialogUtil.showToast(MyCollectionTalentActivity.this, obj.getString("msg"));
                        }
                    } else {
                        DialogUtil.showToast(MyCollectionTalentActivity.this, getString(R.string.common_jsonnull_message));
                    }
                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front//topmen/MyTopmenFansList.do", new OkHttpClientManager.Param[]{param}, callback);
        }
    }

}
