/*
 * Shows an invite screen where the user either copies an invitation text to the clipboard or
 * shares a red-packet link from a dialog offering WeChat, WeChat Moments, Sina Weibo and QZone.
 * The injection annotations bind the layout, the views and the click handlers. Tapping share makes
 * showShareDialog build a new dialog and store it in myDialog. Each of four listeners then builds
 * share parameters, calls share and dismisses that dialog. Umeng analytics is paired across
 * onResume and onPause.
 */
package com.bm.gplat.center;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bluemobi.sdgb.utils.common.util.ToastUtils;
import com.bm.gplat.AppSession;
import com.bm.gplat.utils.BitmapUtil;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 我的--一键邀请页面
 */
@InjectLayer(R.layout.activity_invite_older)
public class InviteActivity extends FragmentActivity {
    /**
     * 返回
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toBack"))
    LinearLayout linearLayout1;
    /**
     * 标题
     */
    @InjectView
    TextView textView_title;
    /**
     * 立即分享
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toShare"))
    LinearLayout LinearLayout_share_now;
    /**
     * 立即分享文本
     */
    @InjectView
    TextView textView_share_now;

    /**
     * 复制邀请信息
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toClip"))
    LinearLayout LinearLayout_code_now;
    /**
     * 复制邀请信息-》文本
     */
    @InjectView
    TextView textView_code_now;

    /**
     * 控件初始化
     */
    @InjectInit
    private void init() {
        // ShareSDK must be initialised here, before any listener calls ShareSDK.getPlatform.
        ShareSDK.initSDK(this);
        textView_title.setText("一键邀请");
    }

    // 以下为统计组件
    @Override
    protected void onResume() {
        super.onResume();
        // Umeng counts the page session from this call until the matching MobclickAgent.onPause in
        // onPause, so the two calls must stay paired.
        MobclickAgent.onResume(this);
    }

    // 返回
    private void toBack(View view) {
        // The OnClick binder on linearLayout1 routes back-bar clicks here, and finishing returns
        // to the previous screen.
        finish();
    }

    // 立即分享
    private void toShare(View view) {
        // 分享
        showShareDialog();
    }

    // 复制邀请信息到剪贴板
    @SuppressLint("NewApi")
    private void toClip(View view) {
        setBackGround(LinearLayout_code_now, textView_code_now, true);
        // 复制
        ClipboardManager c = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The invitation code comes from the intent extra "persionId". If the launching intent
        // lacks it, getStringExtra returns null and string concatenation puts the word "null" into
        // the copied text.
        c.setText("我在欲购给你发红包了,新品首发、正品实价，10亿现金等你来抢。下载注册成功后，在个人中心的兑换码窗口输入"
                + getIntent().getStringExtra("persionId")
                + "，即可获得翻倍大红包,360手机市场:<a href=\"http://zhushou.360.cn/detail/index/soft_id/3026009\">点击下载欲购</a>");

        ToastUtils.show(this, "已复制到剪贴板");
        setBackGround(LinearLayout_code_now, textView_code_now, false);
	}

    /**
     * 分享框
     */
    private AlertDialog myDialog = null;

    /**
     * Each call creates and shows a new dialog and overwrites myDialog, the field the four share
     * listeners dismiss. The listeners are attached only to views inside this dialog, so myDialog
     * is set whenever they run.
     */
    private void showShareDialog() {
        myDialog = new AlertDialog.Builder(InviteActivity.this).create();
        myDialog.show();
        myDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The dialog's content is replaced only after show(), and the findViewById lookups below
        // depend on this layout, so they must come after this line.
        myDialog.getWindow().setContentView(R.layout.dialog_share);

        RelativeLayout layout_weichat = (RelativeLayout) myDialog
                .findViewById(R.id.layout_weichat);
        layout_weichat.setOnClickListener(weichatListener);

        RelativeLayout layout_friends = (RelativeLayout) myDialog
                .findViewById(R.id.layout_friends);
        layout_friends.setOnClickListener(friendsListener);

        RelativeLayout layout_weibo = (RelativeLayout) myDialog
                .findViewById(R.id.layout_weibo);
        layout_weibo.setOnClickListener(weiboListener);

        RelativeLayout layout_sky = (RelativeLayout) myDialog
                .findViewById(R.id.layout_sky);
        layout_sky.setOnClickListener(skyListener);

        myDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
    }

    /**
     * WeChat chat share builds a webpage card from fixed title and text plus the launcher icon as
     * a bitmap, linking to the red-packet page keyed by AppSession.USER_ID.
     */
    View.OnClickListener weichatListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Platform plat = ShareSDK.getPlatform(InviteActivity.this,
                    Wechat.NAME);
            Wechat.ShareParams spWachat = new Wechat.ShareParams();
            spWachat.title = "我在欲购给你发红包了";
            spWachat.text = "我在欲购给你发红包了，新品首发、正品实价，10亿现金等你来抢~";
            spWachat.shareType = Platform.SHARE_WEBPAGE;
            // 设置连接也地址
            spWachat.url = "http://www.share-host.example:8081/front/redBag.do?data="
                    + AppSession.USER_ID;
            spWachat.setImageData(BitmapUtil.drawableToBitmap(getResources()
                    .getDrawable(R.drawable.ic_launcher)));
            plat.share(spWachat);
            myDialog.dismiss();
        }
    };

    /**
     * WeChat Moments share uses the same link and icon as the chat share, set mostly through
     * setters, with the full promotional sentence as its title.
     */
    View.OnClickListener friendsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Platform platFriend = ShareSDK.getPlatform(InviteActivity.this,
                    WechatMoments.NAME);
            Wechat.ShareParams spFriend = new Wechat.ShareParams();
            spFriend.setTitle("我在欲购给你发红包了，新品首发、正品实价，10亿现金等你来抢~");
            spFriend.setText("我在欲购给你发红包了，新品首发、正品实价，10亿现金等你来抢~");
            spFriend.setImageData(BitmapUtil.drawableToBitmap(getResources()
                    .getDrawable(R.drawable.ic_launcher)));
            spFriend.setInstallUrl();
            spFriend.url = "http://www.share-host.example:8081/front/redBag.do?data="
                    + AppSession.USER_ID;
            spFriend.shareType = Platform.SHARE_WEBPAGE;
            platFriend.share(spFriend);
            myDialog.dismiss();
        }
    };

    // 分享到微博
    View.OnClickListener weiboListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The Weibo title links to the red-packet page, while the post text ends with a goods
            // share link, and both are keyed by AppSession.USER_ID.
            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
            sp.setTitle("我在欲购给你发红包了，新品首发、正品实价，10亿现金等你来抢~");
            // 网友点进链接后，可以看到分享的详情
            sp.setTitleUrl("http://www.share-host.example:8081/front/redBag.do?data="
                    + AppSession.USER_ID);
            sp.setText("我在欲购给你发红包了，新品首发、正品实价，10亿现金等你来抢~"
                    + "http://www.share-host.example:8081/front/goodsShare.do?data="
                    + AppSession.USER_ID);

            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            sp.setImageData(BitmapUtil.drawableToBitmap(getResources()
                    .getDrawable(R.drawable.ic_launcher)));

            weibo.share(sp);
            // A completed Weibo share closes this activity, an error only logs its numeric code
            // under the tag "weibo", and a cancel does nothing.
            weibo.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform platform, int arg1, Throwable arg2) {
                    Log.e("weibo", arg1 + "");
                }

                @Override
                public void onComplete(Platform arg0, int arg1,
                        HashMap<String, Object> arg2) {
                    Log.e("weibo", "seuccess");
                    InviteActivity.this.finish();
                }

                @Override
                public void onCancel(Platform arg0, int arg1) {

                }
            });
            myDialog.dismiss();
        }
    };

    // 分享到qq空间
    View.OnClickListener skyListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SinaWeibo.ShareParams spqq = new SinaWeibo.ShareParams();
            spqq.setTitle("我在欲购给你发红包了，新品首发、正品实价，10亿现金等你来抢~");
            // 网友点进链接后，可以看到分享的详情
            spqq.setTitleUrl("http://www.share-host.example:8081/front/redBag.do?data="
                    + AppSession.USER_ID);
            spqq.setText("我在欲购给你发红包了，新品首发、正品实价，10亿现金等你来抢~");
            spqq.setImageData(BitmapUtil.drawableToBitmap(getResources()
                    .getDrawable(R.drawable.ic_launcher)));
            Platform qzone = ShareSDK.getPlatform(QZone.NAME);
            qzone.share(spqq);
            myDialog.dismiss();
        }
    };

    /**
     * 设置背景颜色
     *
     * @param layout
     *            背景布局
     * @param textview
     *            要设置的文本
     * @param flag
     *            是否选中
     */
    @SuppressLint("NewApi")
    private void setBackGround(LinearLayout layout, TextView textview,
                               Boolean flag) {
        // true gives the pressed look (nowshare_down with white text) and false the normal look
        // (nowshare with invote_red text). flag is a boxed Boolean, so passing null would throw
        // NullPointerException when it is unboxed here.
        if (flag) {
            layout.setBackground(getResources().getDrawable(
                    R.drawable.nowshare_down));
            textview.setTextColor(getResources().getColor(R.color.white));
        } else {
            layout.setBackground(getResources()
                    .getDrawable(R.drawable.nowshare));
            textview.setTextColor(getResources().getColor(R.color.invote_red));
        }
    }

    // 以下为统计组件
    @Override
    protected void onPause() {
        // Ends the Umeng session begun in onResume.
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
