/*
 * An activity with four buttons, each sending a fixed message through a social platform via
 * ShareSDK. The annotation-based IoC library supplies the layout and the four Button fields, and
 * routes every button's click to clicks(View). init(), marked @InjectInit, calls ShareSDK.initSDK,
 * which must happen before any ShareSDK.getPlatform call succeeds. onResume and onPause report the
 * activity's visible lifetime to Umeng analytics. Only the button3 branch registers a listener for
 * share results; the other branches send their share and ignore the outcome.
 */
package com.bm.gplat;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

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
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

@InjectLayer(R.layout.activity_share)
public class ShareActivity extends FragmentActivity {
    /**
     * Each binder names the private method "clicks" as a string, so the library finds it by
     * reflection. Renaming or changing the signature of clicks silently disconnects all four
     * buttons.
     */
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "clicks")})
    Button button1;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "clicks")})
    Button button2;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "clicks")})
    Button button3;
    @InjectView(binders = {@InjectBinder(listeners = OnClick.class, method = "clicks")})
    Button button4;

    @InjectInit
    private void init() {
        ShareSDK.initSDK(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng counts session time only when onResume and onPause are paired in the same
        // activity. super is called first to keep the framework lifecycle order.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void clicks(View v) {
        // Dispatches on the clicked view's id; any id other than the four buttons matches no case
        // and does nothing.
        switch (v.getId()) {

            case R.id.button1:
                SinaWeibo.ShareParams spqq = new SinaWeibo.ShareParams();
                spqq.setTitle("");
                spqq.setTitleUrl("http://sharesdk.cn");
                spqq.setText("");
                spqq.setImageUrl("");
                spqq.setSite("");
                spqq.setSiteUrl("");

                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                qzone.share(spqq);

                break;

            case R.id.button2:
                // button2 sends a webpage-type share to WeChat Moments using only a title and
                // text, and passes this activity as the context when looking up the platform.
                Platform platFriend = ShareSDK.getPlatform(this, WechatMoments.NAME);
                WechatMoments.ShareParams spFriend = new WechatMoments.ShareParams();
                Log.e("pengyouquan", "1111");
                spFriend.setTitle("11111");
                Log.e("pengyouquan", "22222");
                spFriend.setText("111111");
                Log.e("pengyouquan", "33333");
                spFriend.shareType = Platform.SHARE_WEBPAGE;
                platFriend.share(spFriend);

                Log.e("pengyouquan", "4444");
                break;
            case R.id.button3:
                SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                sp.setTitle("11111");
                sp.setTitleUrl("http://www.baidu.com");
                sp.setText("http://www.baidu.com");
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                // The listener logs the action code and the exception message on error, logs a
                // fixed line on completion, and ignores cancellation.
                weibo.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        Log.e("weibo", action + "");
                        Log.e("shibai", throwable.getMessage());
                    }

                    @Override
                    public void onComplete(Platform plat, int action, HashMap<String, Object> result) {
                        Log.e("weibo", "seuccess");

                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                    }
                });

                weibo.share(sp);
                break;
            case R.id.button4:
                // button4 sends the same webpage-type share to a WeChat chat, setting title and
                // text as public fields rather than through setters.
                Platform plat = ShareSDK.getPlatform(this, Wechat.NAME);

                Wechat.ShareParams spWachat = new Wechat.ShareParams();

                Log.e("pengyouquan", "555555");
                spWachat.title = "111111";
                spWachat.text = "11111";
                spWachat.shareType = Platform.SHARE_WEBPAGE;

                Log.e("pengyouquan", "666666");
                plat.share(spWachat);

                Log.e("pengyouquan", "777777");
                break;
        }
    }
}
