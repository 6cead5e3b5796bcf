/*
 * Presents a filter screen of catalog categories loaded from the server and hands the checked
 * category ids back to the caller. onCreate first sizes a spacer for the translucent status bar,
 * then wires the close area and the confirm button, and then calls initType. initType posts an
 * encrypted request, and its callback builds typeList and selectGridAdapter, which is the state
 * the confirm handler depends on. Confirming turns the adapter's checked items into ids with getId
 * and finishes with result code 1 and a "types" extra. Closing finishes with code 0.
 */
package com.pelnodor.yugou.ui.beside;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.SelectGridAdapter;
import com.pelnodor.yugou.entity.TypeAr;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.CustomFontTextView;
import com.pelnodor.yugou.views.ScrollGridView;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BesideCheckTypeActivity extends AppCompatActivity {
    private TextView textView_title;
    private CustomFontTextView enter;
    private ScrollGridView brandType;
    /**
     * Rebuilt from scratch on each successful response and handed to the adapter, which then owns
     * the checked flags.
     */
    private List<TypeAr> typeList;
    /**
     * Stays null until a response with a "data" array arrives, and the confirm handler relies on
     * that.
     */
    SelectGridAdapter selectGridAdapter;
    private LinearLayout linearLayout1;
    private ArrayList<Integer> types;
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The spacer takes the status bar's height so the header sits just below the
            // translucent bar.
            int statusHeight = ZZScUtil.getStatusBarHeight(this);
            height = statusHeight;
        } else {
            height = 0;
        }
        setContentView(R.layout.activity_beside_check_type);
        types = new ArrayList<Integer>();
        View viewHead=findViewById(R.id.viewHead);
        LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        // The height is set on the existing LayoutParams and then reapplied, so the new size takes
        // effect on the next layout pass.
        viewHeadParams.height = height;
        viewHead.setLayoutParams(viewHeadParams);
        textView_title = (TextView) findViewById(R.id.textView_title);
        enter = (CustomFontTextView) findViewById(R.id.enter);
        textView_title.setText("筛选");
        brandType = (ScrollGridView) findViewById(R.id.brandType);
        linearLayout1= (LinearLayout) findViewById(R.id.linearLayout1);
        linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 0 and no data let the caller tell a dismissal apart from a confirmed
                // selection (code 1).
                setResult(0);
                finish();
            }
        });
        initType();
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the catalog loads, or after a failed load, pressing confirm does nothing.
                if (null==selectGridAdapter||null==selectGridAdapter.getList()||selectGridAdapter.getList().size()==0){
                }else {
                    // Can be null when the first grid entry is checked, and that null is passed
                    // into the extra as it is.
                    types = getId(selectGridAdapter.getList());
                    Intent intent = new Intent();
                    intent.putIntegerArrayListExtra("types", types);
                    setResult(1, intent);
                    finish();
                }
            }
        });

    }

    public void initType() {
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        } else {
            JSONObject object = new JSONObject();
            // The user id is included only for a logged-in session; an anonymous request encrypts
            // an empty JSON object.
            if (!AppSession.getUserId(this).isEmpty()) {
                object.put("memberID", AppSession.getUserId(this));
            }
            String postStr = null;
            try {
                postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The encrypted payload travels as a single form field named "data".
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    // Network or HTTP failures only show a toast, and the grid stays unfilled.
                    DialogUtil.showToast(getApplicationContext(), getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {
                    typeList = new ArrayList<>();
                    // The raw response is passed through StringUtil.convertString before fastjson
                    // parses it; a parse failure here would throw on the callback.
                    JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                    if (StringUtil.isYes(obj.getString("result"))) {
                        JSONArray rowsArray = obj.getJSONArray("data");
                        // A successful result without a "data" array shows the failure toast
                        // instead of an empty grid.
                        if (rowsArray != null) {
                            for (int i = 0; i < rowsArray.size(); i++) {
                                TypeAr bean = new TypeAr();
                                JSONObject object = rowsArray.getJSONObject(i);
                                // Each element must supply an integer "id" and a "name"; getId
                                // later returns these ids.
                                bean.setId(object.getInteger("id"));
                                bean.setName(object.getString("name"));
                                typeList.add(bean);
                            }
                            selectGridAdapter = new SelectGridAdapter(getApplicationContext(), typeList);
                            brandType.setAdapter(selectGridAdapter);
                            // Attaches the newly built adapter and refreshes the grid in the same
                            // response handler.
                            selectGridAdapter.notifyDataSetChanged();
                        } else {
                            DialogUtil.showToast(getApplicationContext(), "初始化数据失败！");
                        }
                    }
                }
            };
            String url = "https://api.shop.example/front//system/Catalog/get.do";
            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.Param[]{param}, callback);
        }
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        // Ends the analytics session that onResume started for this page.
        MobclickAgent.onPause(this);
    }

    // A checked first entry yields null instead of a list of ids
    public ArrayList<Integer> getId(List<TypeAr> list) {
        // Example: checked ids 4 and 8 with entry 0 unchecked give [4, 8]. An empty input list
        // skips the loop and returns an empty list.
        ArrayList<Integer> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Because index 0 is checked on every iteration, a checked first entry makes the
            // method return null at i = 0.
            if (list.get(0).isCheck()) {
                arrayList = null;
                break;
            } else if (list.get(i).isCheck()) {
                arrayList.add(list.get(i).getId());
            }
        }
        return arrayList;
    }
}
