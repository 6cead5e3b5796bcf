/*
 * Shows the signed-in member's messages as a paged list that can be pulled from either end.
 * onCreate sizes a spacer view to the status bar, then init binds the adapter to messageList, sets
 * up the title bar and loads the first page. Pulling down clears the list and reloads page 1, and
 * pulling up raises page and appends the next page. queryMessage sends an encrypted JSON request
 * {memberId, page, pageSize} asynchronously, and its callback adds one Message per returned row to
 * the shared list, notifies the adapter and ends the refresh indicator.
 */
package com.pelnodor.yugou.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.adapter.MyMessegeAdapter;
import com.pelnodor.yugou.entity.Message;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyMessegeActivity extends AppCompatActivity implements View.OnClickListener {
    private PullToRefreshListView listView_commodity;
    private TextView textView_title;

    private ImageView imageView_back;
    private ImageView imageView_setting;
    private MyMessegeAdapter adapter;
    private List<Message> messageList;
    /**
     * One-based page number sent to the server; reset to 1 by a refresh and incremented before
     * each load-more.
     */
    private int page=1;
    /**
     * Status bar height in pixels when the status bar is translucent, otherwise 0; it becomes the
     * height of the header spacer.
     */
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From KitKat on, the translucent status bar lets content draw under it, so the spacer
        // below must take the status bar's height to push the title bar down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上版本
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            height = ZZScUtil.getStatusBarHeight(this);
        } else {
            height = 0;
        }
        setContentView(R.layout.activity_my_messege);
        View tou = (View) findViewById(R.id.viewHead);
        // The cast to LinearLayout.LayoutParams requires viewHead to sit directly inside a
        // LinearLayout in the layout.
        LinearLayout.LayoutParams tou_Params = (LinearLayout.LayoutParams) tou.getLayoutParams();
        tou_Params.height = height;
        tou.setLayoutParams(tou_Params);
        listView_commodity = (PullToRefreshListView) findViewById(R.id.listView_commodity);
        init();


    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void init(){
        // The list is created once and handed to the adapter; later loads only clear or append to
        // this same object and then notify the adapter.
        messageList=new ArrayList<Message>();
        adapter=new MyMessegeAdapter(this,messageList);
        listView_commodity.setAdapter(adapter);
        textView_title=(TextView)findViewById(R.id.textView_title);
        imageView_back=(ImageView)findViewById(R.id.imageView_back);
        imageView_setting=(ImageView)findViewById(R.id.imageView_setting);
        // The back arrow is hidden and the right-hand icon becomes a close button handled in
        // onClick.
        imageView_back.setVisibility(View.GONE);
        textView_title.setText("我的消息");
        imageView_setting.setImageDrawable(getResources().getDrawable(R.mipmap.cacle));
        imageView_setting.setVisibility(View.VISIBLE);
        imageView_setting.setOnClickListener(this);
        // The first load runs with flag true, so it starts from page 1 before any pull listener
        // exists.
        queryMessage(true);

        // BOTH enables pull-down and pull-up; getLoadingLayoutProxy(false, true) changes only the
        // bottom (pull-up) labels.
        listView_commodity.setMode(PullToRefreshBase.Mode.BOTH);
        listView_commodity.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
        listView_commodity.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
        listView_commodity.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));

        listView_commodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                queryMessage(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request, so after the first load page is 1 and the first
                // pull-up asks for page 2.
                page++;
                queryMessage(false);
            }
        });

        listView_commodity.setOnTouchListener(new View.OnTouchListener() {
            private float starty=0;
            private float lasty=0;
            private Boolean moveflag=true;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (((ListView) listView_commodity.getRefreshableView())
                                .getFirstVisiblePosition() >= 10) {}
                        break;
                }

                // Returning false leaves the touch event unconsumed, so scrolling and pull
                // handling still receive it.
                return false;
            }
        });
    }
    /**
     * flag true reloads from page 1 and replaces the list; flag false appends the page currently
     * held in page.
     */
    public void queryMessage(final boolean flag) {
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
            // No request is made, so the refresh indicator must be stopped here or it would keep
            // spinning.
            listView_commodity.onRefreshComplete();
        } else {
            if(flag){
                // The list is emptied and the adapter notified before the request, so old rows
                // vanish at once.
                messageList.clear();
                adapter.notifyDataSetChanged();
                page=1;
            }
            JSONObject object = new JSONObject();
            object.put("memberId", AppSession.getUserId(this));
            object.put("page", page);
            object.put("pageSize", 10);
            String postStr = null;
            try {
                // The JSON payload is encrypted with AesUtil and sent as the single form field
                // "data".
                postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e) {
                    DialogUtil.showToast(MyMessegeActivity.this, getString(R.string.common_jsonnull_message));
                    // A failed request also ends the refresh, so the indicator does not stay
                    // active.
                    listView_commodity.onRefreshComplete();
                }

                @Override
                public void onResponse(String response) {
                    JSONObject object = JSON.parseObject(StringUtil.convertString(response));
                    // The response text passes through StringUtil.convertString before parsing,
                    // and success depends on StringUtil.isYes for the "result" field.
                    if (StringUtil.isYes(object.getString("result"))) {
                        JSONObject obj = object.getJSONObject("data");
                        if (obj != null) {
                            JSONArray jsonArray = obj.getJSONArray("rows");
                            JSONObject jsonObject = null;
                            for (int i = 0; i < jsonArray.size(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                Message message=new Message();
                                // A null row still adds an empty Message, so the list gains one
                                // entry per returned row.
                                if(jsonObject!=null){
                                    message.setId(jsonObject.getString("id"));
                                    message.setCreateDate(jsonObject.getString("createDate"));
                                    message.setIsRead(jsonObject.getInteger("isRead"));
                                    message.setMemberId(jsonObject.getString("memberId"));
                                    message.setMsgContent(jsonObject.getString("msgContent"));
                                    message.setType(jsonObject.getInteger("type"));
                                }
                                messageList.add(message);
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            DialogUtil.showToast(MyMessegeActivity.this, "后台错误");
                        }
                    }
                    // Ends the refresh for every response that gets this far, whether or not the
                    // result was a success.
                    listView_commodity.onRefreshComplete();
                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/member/memberMessagePage.do", new OkHttpClientManager.Param[]{param}, resultCallback);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView_setting:
                // The close icon ends the activity.
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume in onResume so the analytics library sees when this
        // screen is in the foreground.
        MobclickAgent.onPause(this);
    }
}
