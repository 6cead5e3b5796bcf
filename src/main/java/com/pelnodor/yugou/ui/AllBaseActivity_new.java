/*
 * Base activity that sets up a translucent status bar, a title bar and a shared close-all
 * broadcast for its subclasses. onCreate records the status bar height, and setHeadHeight later
 * uses that height to size the header spacer inflated from a ViewStub. The title, left and right
 * setters look up the title-bar views lazily through isInflate on first use, so the subclass must
 * call setContentView first. Each resumed instance registers a receiver for the action broadcast.
 * close sends that broadcast so that registered instances finish, then finishes itself.
 */
package com.pelnodor.yugou.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.util.ZZScUtil;

/**
 * 公共类
 */
public class AllBaseActivity_new extends AppCompatActivity {
    public LinearLayout leftLinerLayout;//左边布局
    public TextView titleView;//中间Textview布局
    public ImageView rightImageView;
    public LinearLayout rightLineurLayout;//右边布局
    public TextView settingTextView;//右边布局

    /**
     * Zero below API 19, where the translucent status bar is not enabled and the header spacer
     * must take no space.
     */
    public int height;//状态栏高度

    /**
     * Subclasses set this before calling setHeadHeight to skip the spacer and let content start at
     * the top edge.
     */
    public boolean isShowAll = false;//为true时不显示顶部占位

    public View viewHead;
    public ViewStub viewStub=null;

    /**
     * Guards the lazy view lookup so isInflate runs at most once per setter chain, after the
     * content view exists.
     */
    public boolean isInflate=false;

    /**
     * Action string of the broadcast that close sends and every resumed instance listens for.
     */
    public static final String action = "AttributePAGENAME";//关闭界面广播

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //获取状态栏高度并且执行如何状态栏全屏操作！
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            height=ZZScUtil.getStatusBarHeight(this);
        } else {
            height=0;
        }
    }

    /**
     * 设置顶部占位高度
     */
    public void setHeadHeight(){
       if (isShowAll){
           height=0;
       }else {
           // The layout must contain a ViewStub with id head. A ViewStub can be inflated only
           // once, so this branch should run a single time per activity.
           viewStub= (ViewStub) findViewById(R.id.head);
           viewStub.inflate();
           viewHead=findViewById(R.id.viewHead);
           LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
           viewHeadParams.height = height;
           viewHead.setLayoutParams(viewHeadParams);
       }
    }


    /*
    * 设置中心标题
    * */
    public void setTitle(String str) {
        if (!isInflate){
            isInflate();
        }
        titleView.setText(""+str);
    }

    /*
    * 设置左边布局监听
    * */
    public void setLeft(View.OnClickListener listener) {
        if (!isInflate){
            isInflate();
        }
        if (listener != null) {
            leftLinerLayout.setOnClickListener(listener);
        }
    }

    /*
    * 右边布局监听
    * flag  0代表文字框   1图片框
    * background 图片资源
    * */
    public void setRight(int flag, int background, String name, View.OnClickListener listener) {
        if (!isInflate){
            isInflate();
        }
        if (flag == 1) {
            // A zero resource id means no image, and the image view is then left hidden.
            if (background != 0) {
            rightImageView.setImageDrawable(getResources().getDrawable(background));
            rightImageView.setVisibility(View.VISIBLE);
            }
        }
        if (flag == 0) {
            settingTextView.setText(""+name);
        }
        if (listener != null) {
            rightLineurLayout.setOnClickListener(listener);
        }
    }

    /**
     *初始化View值
     */
    public void isInflate(){
        leftLinerLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        rightLineurLayout = (LinearLayout) findViewById(R.id.linearLayout2);
        titleView = (TextView) findViewById(R.id.textView_title);
        rightImageView = (ImageView) findViewById(R.id.imageView_setting);
        settingTextView = (TextView) findViewById(R.id.setting_text);
        isInflate=true;
    }


    /*
    * 跳转Activity
    * */
    public void goActivity(Class<?> cls) {
        Intent intent = new Intent(getApplicationContext(), cls);
        startActivity(intent);
    }

    public void goActivity(Class<?> cls, int id) {
        Intent intent = new Intent(getApplicationContext(), cls);
        // The id travels under the extra key "saveInt", which the target activity must read back
        // under the same key.
        intent.putExtra("saveInt", id);
        startActivity(intent);
    }

    public void goActivity(Class<?> cls, int id, int requestCode) {
        Intent intent = new Intent(getApplicationContext(), cls);
        intent.putExtra("saveInt", id);
        startActivityForResult(intent, requestCode);
    }




    /*
* 注册广播接收
* */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        // The receiver is registered on every resume and removed in onReceive or onDestroy.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        try {
            // The receiver may already be unregistered by onReceive before the activity is
            // destroyed, so the IllegalArgumentException from unregistering it again is ignored.
            unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            // 已在接收广播时注销
        }
        super.onDestroy();
    }

    /*
    * 推出所有界面！
    * */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering before finishing keeps the later unregister in onDestroy from finding
            // it registered.
            unregisterReceiver(this);
            ((Activity) context).finish();
        }
    };

    /*
    * 广播关闭所有界面
    * */
    public void close() {
        Intent intent = new Intent();
        intent.setAction(action);
        // The broadcast reaches the instances whose receivers are registered, and this instance
        // then finishes itself as well.
        AllBaseActivity_new.this.sendBroadcast(intent);
        AllBaseActivity_new.this.finish();
    }

}
