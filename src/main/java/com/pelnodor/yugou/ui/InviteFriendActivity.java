/*
 * Screen for inviting friends, with entries for contacts, the list of people already invited, a
 * share popup, a QR code screen and a dialog showing the user's referral code. onCreate posts two
 * asynchronous requests: getMoney for the registration gift amount shown in textMoney, and
 * initData for the share title and content. It then routes every entry to onClick by id. The share
 * texts start as built-in defaults and are overwritten only if initData's response succeeds, so
 * the popup uses whichever values are current when it opens. all_choice_layout is shown with the
 * popup and hidden again through hide.
 */
package com.pelnodor.yugou.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.PreferencesUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.SharPopWindow;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

/*
 * 邀请好友
 */
public class InviteFriendActivity extends AppCompatActivity implements View.OnClickListener, SharPopWindow.backListner  {


    private LinearLayout linearLayout1;

    private View viewFive;//二维码
    /**
     * viewTwo opens contacts, viewTwo2 the invited list, viewFour the share popup and viewSix the
     * referral-code dialog, all dispatched by id in onClick.
     */
    private View  viewFour;
    private View  viewSix;
    private View viewTwo;
    private View viewTwo2;

    private TextView textView_title;

    private  LinearLayout all_choice_layout;

    /**
     * Default share content and title, used until initData replaces them with the server's values.
     */
    private String content ="逛新品，上好物";
    private String title = "时尚新品发布平台，优质商品伴随你生活的每一天";

    private TextView textMoney;
    /**
     * Status bar height when the status bar is made translucent, else 0; it becomes the header
     * spacer height.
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
        setContentView(R.layout.activity_invite_friend);
        // Only posts the request here; the amount is written to textMoney later, in
        // inviteCallback.
        getMoney();
        //动态改变头的高度
        View viewHead  = findViewById(R.id.viewHead);
        textMoney = (TextView) findViewById(R.id.textMoney);
        // As on the invited-list screen, the cast requires a LinearLayout parent, and a height of
        // 0 collapses the spacer.
        LinearLayout.LayoutParams viewHeadParams=(LinearLayout.LayoutParams) viewHead.getLayoutParams();
        viewHeadParams.height = height;
        viewHead.setLayoutParams(viewHeadParams);


        textView_title = (TextView) findViewById(R.id.textView_title);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        all_choice_layout = (LinearLayout) findViewById(R.id.all_choice_layout);

        viewFive = findViewById(R.id.viewFive);
        viewTwo   = findViewById(R.id.viewTwo);
        viewTwo2   = findViewById(R.id.viewTwo2);
        viewFour = findViewById(R.id.viewFour);
         viewSix = findViewById(R.id.viewSix);

        textView_title.setText("邀请好友");

        linearLayout1.setOnClickListener(this);
        viewFive.setOnClickListener(this);
        viewFour.setOnClickListener(this);
        viewSix.setOnClickListener(this);
        viewTwo.setOnClickListener(this);
        viewTwo2.setOnClickListener(this);

//        初始化邀请好友内容
        initData();

    }

    /***
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Used only by the QR code case; the other cases build their own intents or need none.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.linearLayout1://返回
                finish();
                break;
            case R.id.viewTwo:
                Intent intent1 = new Intent(this,ContactActivity.class);
                intent1.putExtra("from",4);
                startActivity(intent1);
                break;
            case R.id.viewTwo2:
                Intent intent2 = new Intent(this,InviteActivity.class);
                // Forwards this screen's own invite extra, defaulting to 0, so InviteActivity
                // decides from the same count whether to load the list or show its empty state.
                intent2.putExtra("invite",getIntent().getIntExtra("invite",0));
                startActivity(intent2);
                break;
            case R.id.viewFour:
              SharPopWindow popWindow = new SharPopWindow(this);
                popWindow.setOnItemClickListener(this);

                // The share link carries the user id read from the userid preference; content and
                // title are whatever initData has set by now, or the defaults.
                popWindow.setUrl("http://h5.mall.example/invite/member.jsp?memberid="+ PreferencesUtil.getStringPreferences(this,"userid"));
                popWindow.setSharContent(content);
                popWindow.setSharTitle(title);
                popWindow.setImageUrl("http://img.mall.example/tubiao.png");
                // all_choice_layout is made visible before the popup is shown and stays visible
                // until the popup calls hide on this listener.
                all_choice_layout.setVisibility(View.VISIBLE);
                popWindow.showAsDropDown(getWindow().getDecorView());
                break;
            case R.id.viewFive://二维码
                intent.setClass(this, GeneralQRActivity.class);
                startActivity(intent);
                break;
            case R.id.viewSix://按id分享
                // The referral code is read from the persionId preference for both the message and
                // the copied text, so both show the same code.
                new AlertDialog.Builder(this)
                        .setTitle("快速显示ID")
                        .setMessage("下载【好物 HAOWU】App,并注册用户后,在个人中心输入兑换码页面中,输入我的推荐码" + PreferencesUtil.getStringPreferences(this,"persionId")+ ",即可获取我的推荐礼包.")
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }
                        )
                        .setNegativeButton("复制到剪贴板", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            ClipboardManager c = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            c.setText("下载【好物 HAOWU】App,并注册用户后,在个人中心输入兑换码页面中,输入我的推荐码" + PreferencesUtil.getStringPreferences(InviteFriendActivity.this,"persionId")+ ",即可获取我的推荐礼包.");
                                DialogUtil.showToast(InviteFriendActivity.this,"已复制到剪贴板");
                            }
                        })
                        .show();


                break;

        }
    }

    // 取消分享
    @Override
    public void hide() {
        // Called back by the popup through backListner; it reverses the visibility change made
        // when the popup was opened.
        all_choice_layout.setVisibility(View.GONE);
    }


    /**
     * 获取邀请包
     */
    private void getMoney(){
        JSONObject object = new JSONObject();
        String postStr = null;
        try {
            // The body is an empty JSON object, encrypted and sent as the data field; if
            // encryption throws, postStr stays null and the request is still sent.
            postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClientManager.Param param = new OkHttpClientManager.Param("data",postStr);
        String url ="http://api.mall.example/front/system/InviteBag/get.do";
        OkHttpClientManager.postAsyn(url,new OkHttpClientManager.Param[]{param},inviteCallback);
    }

    private OkHttpClientManager.ResultCallback<String> inviteCallback = new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            DialogUtil.showToast(InviteFriendActivity.this, getString(R.string.common_jsonnull_message));
        }

        @Override
        public void onResponse(String response) {
            JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
            if(StringUtil.isYes(obj.getString("result"))){
                // data is read as an integer amount; for example, a data value of 20 shows
                // 20元注册礼包.
                int money = obj.getInteger("data");
                textMoney.setText(money + "元注册礼包");
            }else{
                DialogUtil.showToast(InviteFriendActivity.this,"初始化数据失败！");
            }

        }
    };

    /**
     * 初始化邀请内容
     */
    public void initData() {
        // Without a network connection no request is made, and the default share texts stay in
        // place.
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        } else {
            JSONObject object = new JSONObject();
            object.put("type","10001");
            String postStr = null;
            try {
                postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data",postStr);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(InviteFriendActivity.this, getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {
                    JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                    if(StringUtil.isYes(obj.getString("result"))){
                        // Entries are taken by position: entry 0 supplies the title and entry 1
                        // the content, each from its value field, so the array needs at least two
                        // entries.
                        JSONArray object = obj.getJSONArray("data");
                        //分享内容 分享标题
                        content = object.getJSONObject(1).getString("value");
                        title = object.getJSONObject(0).getString("value");

                    }else{
                        // On failure the defaults are kept and only a toast is shown.
                        DialogUtil.showToast(InviteFriendActivity.this,"初始化数据失败！");
                    }

                }
            };
            String url = "http://api.mall.example/front/inviteInfo.do";
            OkHttpClientManager.postAsyn(url,new OkHttpClientManager.Param[]{param},callback);
        }


    }
    /**
     * onResume and onPause report this screen's session to the Umeng analytics agent, each resume
     * paired with the pause below.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
