/*
 * Shows the users the current user has invited. onCreate sizes the header spacer and binds views.
 * Only when the launching intent carries a positive invite count does it hide the empty-state
 * layout and post an encrypted request, whose asynchronous callback fills the shared inviteList
 * and creates or refreshes the adapter. Otherwise the empty-state layout stays visible, and
 * tapping it opens InviteFriendActivity, just as the invite button does.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.InviteAdapter;
import com.pelnodor.yugou.entity.InviteUserBean;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我邀请的人列表
 *
 */
public class InviteActivity extends AppCompatActivity {

    private static final String TAG = "InviteActivity";
    private InviteAdapter adapter;
    @Bind(R.id.invite_list)
    ListView inviteListView;
    @Bind(R.id.no_invite_layout)
    LinearLayout noInviteLayout;
    /**
     * Owned by this activity and handed to the adapter once, so the callback must change this same
     * list rather than replace it.
     */
    private List<InviteUserBean> inviteList = new ArrayList<>();


    @OnClick(R.id.invite_back)
    void onBackClick() {  finish(); }
    @OnClick(value = {R.id.invite})
    void onInviteClick() {  goInvite(); }
    @OnClick(R.id.no_invite_layout)
    void onNoLayout() {  goInvite(); }
    /**
     * Status bar height in pixels when the status bar is made translucent, otherwise 0; it becomes
     * the header spacer height.
     */
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取手机版本号，如果版本号不低于KitKat，开始透明化状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            height = ZZScUtil.getStatusBarHeight(this);
        }else{
            height = 0;
        }
        setContentView(R.layout.activity_invite);
        //动态改变头的高度
        View viewHead  = findViewById(R.id.viewHead);
        // The cast assumes viewHead sits inside a LinearLayout; with height 0 the spacer
        // collapses, otherwise it reserves the area under the translucent status bar.
        LinearLayout.LayoutParams viewHeadParams=(LinearLayout.LayoutParams) viewHead.getLayoutParams();
        viewHeadParams.height = height;
        viewHead.setLayoutParams(viewHeadParams);
        // Binding must follow setContentView, because the generated binder looks the views up in
        // the inflated layout and requires each of them.
        ButterKnife.bind(this);

        // A missing extra defaults to 0, which leaves the empty-state layout shown and skips the
        // request.
        int invite = getIntent().getIntExtra("invite",0);
        if(invite > 0){
//          隐藏空布局
            noInviteLayout.setVisibility(View.GONE);
//          获取邀请的人
            getInvitePerson();
        }


    }
    private void getInvitePerson(){
        JSONObject object = new JSONObject();
        object.put("id", AppSession.getUserId(InviteActivity.this));
        String postStr = null;
        try {
            // The user id is sent AES-encrypted as the single form field data; if encryption
            // throws, postStr stays null and the request is still posted.
            postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClientManager.Param param = new OkHttpClientManager.Param("data",postStr);
        String url = "http://api.mall.example/front/member/getRecommender.do";
        OkHttpClientManager.postAsyn(url,new OkHttpClientManager.Param[]{param},inviteCallback);
    }
    private OkHttpClientManager.ResultCallback<String> inviteCallback = new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            DialogUtil.showToast(InviteActivity.this, getString(R.string.common_jsonnull_message));
        }

        @Override
        public void onResponse(String response) {
            JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
            if(StringUtil.isYes(obj.getString("result"))){
                // Clearing first keeps repeated responses from stacking up: a first reply with 3
                // entries gives 3 rows, and a later reply with 2 leaves exactly 2.
                inviteList.clear();
                JSONArray data = obj.getJSONArray("data");
                for(int i = 0;i < data.size();i++){
                    JSONObject inviteJson = data.getJSONObject(i);
                    InviteUserBean userBean = JSON.toJavaObject(inviteJson,InviteUserBean.class);
                    inviteList.add(userBean);
                }

                // The adapter is created on the first successful response with the shared list;
                // later responses only notify it, because the list it holds is the same object.
                if(adapter == null){
                    adapter = new InviteAdapter(InviteActivity.this,inviteList);
                    inviteListView.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }
            }else{
                DialogUtil.showToast(InviteActivity.this, "初始化数据失败！");
            }

        }
    };

    private void goInvite() {
        Intent intent = new Intent(this, InviteFriendActivity.class);
        startActivity(intent);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
