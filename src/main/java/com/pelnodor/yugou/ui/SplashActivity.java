/*
 * Runs the launch screen. It starts alpha_anim_first on imageHead and headDesc, reveals thirteen
 * tiles one after another through a Handler, and then opens TopActivity. In parallel, onCreate
 * fires async POSTs: a re-login with stored credentials, a push-token registration guarded by the
 * "device" and "iddevice" preference flags, and an advert request whose callback fills picPath and
 * serialId. Those two fields are the state shared between the network callbacks and the Handler,
 * which copies them into TopActivity's extras when the tile sequence ends.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.util.MD5;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.PreferencesUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {
    @Bind(R.id.imageHead)
    ImageView imageHead;
    @Bind(R.id.image1)
    ImageView image1;
    @Bind(R.id.image2)
    ImageView image2;
    @Bind(R.id.image3)
    ImageView image3;
    @Bind(R.id.image4)
    ImageView image4;
    @Bind(R.id.image5)
    ImageView image5;
    @Bind(R.id.image6)
    ImageView image6;
    @Bind(R.id.image7)
    ImageView image7;
    @Bind(R.id.image8)
    ImageView image8;
    @Bind(R.id.image9)
    ImageView image9;
    @Bind(R.id.image10)
    ImageView image10;
    @Bind(R.id.image11)
    ImageView image11;
    @Bind(R.id.image12)
    ImageView image12;
    @Bind(R.id.image13)
    ImageView image13;
    @Bind(R.id.head_desc)
    ImageView headDesc;
    /**
     * Push registration id read from UmengRegistrar in onCreate and sent by both writeToken
     * overloads. The write without a member is skipped while this is empty.
     */
    private String device_token;

    /**
     * Index of the next tile to reveal, used for both imageUrl and list. Only the Handler advances
     * it, from 0 up to 13.
     */
    int i = 0;
    List<ImageView> list;
    String imageUri = "drawable://2130903111";
    String imageUri2 = "drawable://2130903112";
    String imageUri3 = "drawable://2130903113";
    String imageUri4 = "drawable://2130903114";
    String imageUri5 = "drawable://2130903125";
    String imageUri6 = "drawable://2130903115";
    String imageUri7 = "drawable://2130903116";
    String imageUri8 = "drawable://2130903117";
    String imageUri9 = "drawable://2130903118";
    String imageUri10 = "drawable://2130903107";
    String imageUri11 = "drawable://2130903108";
    String imageUri12 = "drawable://2130903109";
    String imageUri13 = "drawable://2130903110";
    String imageUriHead = "drawable://2130903124";
    ImageView[] imageViews = {image1, image2, image3, image4};
    /**
     * Matched by position with list from onCreate: imageUrl[k] is shown in list.get(k), so the two
     * orders must change together. It has 13 entries, indices 0 to 12.
     */
    String[] imageUrl = {imageUri2, imageUri, imageUri4, imageUri3, imageUri6, imageUri5, imageUri8, imageUri7, imageUri11, imageUri10, imageUri9, imageUri13, imageUri12};
    /**
     * Filled by advertiseCallback and handed to TopActivity. It stays 0, and picPath stays null,
     * if the advert reply has not arrived by then.
     */
    private int serialId;
    private String picPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // Re-login runs without waiting for a result. It returns at once when no user id is stored
        // or there is no network.
        login();

        device_token = UmengRegistrar.getRegistrationId(this);
        // Two-stage registration. Until "device" is true, the token is sent with an empty
        // memberId. Once it is true, and only while "iddevice" is false and a user id exists, the
        // token is sent again with the member id. Each flag becomes true only on a successful
        // server reply, so a failed attempt is repeated on the next launch.
        if (!PreferencesUtil.getBooleanPreferences(getApplicationContext(),"device",false)){
            if (!StringUtil.isEmpty(device_token)){
                writeToken();
            }
        }else {
            if (!PreferencesUtil.getBooleanPreferences(getApplicationContext(),"iddevice",false)){
                if (!StringUtil.isEmpty(AppSession.getUserId(this))){
                    writeToken(true);
                }
            }
        }
        /**
         * 获取广告
         */
        OkHttpClientManager.postAsyn("http://api.store.example/front/system/loadPage/get.do", new OkHttpClientManager.Param[]{}, advertiseCallback);
        /**
         * 启动友盟消息推送
         */
        PushAgent.getInstance(this).onAppStart();
        // The order must match imageUrl index for index, because the Handler uses the single
        // counter i for both.
        list = new ArrayList<>();
        list.add(image2);
        list.add(image1);
        list.add(image4);
        list.add(image3);
        list.add(image6);
        list.add(image5);
        list.add(image8);
        list.add(image7);
        list.add(image11);
        list.add(image10);
        list.add(image9);
        list.add(image13);
        list.add(image12);
        // Only the first animation gets a listener, so the tile sequence starts when imageHead's
        // run ends, not headDesc's.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_anim_first);
        Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.alpha_anim_first);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Message 0 starts the reveal loop in handler.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageHead.startAnimation(animation);
        headDesc.startAnimation(animation2);
    }

    /**
     * Created during construction with no Looper argument, so it handles messages on the thread
     * that built the activity. Image display and startActivity therefore run there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what == 1 ends the splash. It reads picPath and serialId at this moment, so if the
            // advert callback has not run yet, TopActivity receives null and 0.
            if (msg.what == 1) {
                Intent intent = new Intent(SplashActivity.this, TopActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("picPath", picPath);
                bundle.putInt("serialId", serialId);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else if (msg.what == 0){
                // show the tiles one by one, then open the top page after the last one
                ImageLoader.getInstance().displayImage(imageUrl[i], list.get(i), DisplayImageOptionsUtil.getFadeDisplayImageOptions());
                i++;
                // Worked through: showing index 12 makes i equal 13, the check 13 <= 12 fails, and
                // message 1 is queued 300 ms later. Earlier tiles are queued 100 ms apart, about
                // 1.2 s for the remaining twelve after the first.
                if (i <= 12){
                    handler.sendEmptyMessageDelayed(0, 100);
                } else {
                    handler.sendEmptyMessageDelayed(1, 300);
                }
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * Sets picPath from data.poster and serialId from data.serialId only when result is yes; on
     * any other result both keep their current values. onError shows a toast but does not stop or
     * delay the tile sequence.
     */
    private OkHttpClientManager.ResultCallback<String> advertiseCallback = new OkHttpClientManager.ResultCallback<String>(){

        @Override
        public void onError(Request request, Exception e) {
            DialogUtil.showToast(SplashActivity.this,"\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38");
        }

        @Override
        public void onResponse(String response) {
            JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
            if (StringUtil.isYes(obj.getString("result"))) {
                JSONObject data = obj.getJSONObject("data");
                picPath = data.getString("poster");
                serialId = data.getIntValue("serialId");
            }
        }
    };

    /**
     * Registers the push token with an empty memberId. The JSON body is AES-encrypted and posted
     * as the single form field data. The outcome is stored in the "device" flag, which onCreate
     * checks on each launch.
     */
    public void writeToken(){
        if (!HttpUtil.isNetworkConnected(SplashActivity.this)) {
            PreferencesUtil.setPreferences(getApplicationContext(), "device", false);
            return;
        }

        JSONObject object = new JSONObject();
        object.put("isClear",0);
        object.put("osType","android");
        object.put("memberId","");
        object.put("deviceId",device_token);

        String postStr = null;
        try {
            postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
        OkHttpClientManager.ResultCallback<String> callBack = new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                PreferencesUtil.setPreferences(getApplicationContext(), "device", false);
            }

            @Override
            public void onResponse(String response) {
                JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                if (StringUtil.isYes(obj.getString("result"))) {
                    PreferencesUtil.setPreferences(getApplicationContext(), "device", true);
                } else {
                    PreferencesUtil.setPreferences(getApplicationContext(), "device", false);
                }
            }
        };
        OkHttpClientManager.postAsyn("http://api.store.example/front/memberDevice.do", new OkHttpClientManager.Param[]{param}, callBack);
    }

    /**
     * Same request as writeToken(), but it sends the stored user id as memberId. It records its
     * outcome in the separate "iddevice" flag, so the member-linked write is repeated
     * independently of the anonymous one.
     */
    public void writeToken(boolean id){
        if (!HttpUtil.isNetworkConnected(SplashActivity.this)) {
            PreferencesUtil.setPreferences(getApplicationContext(), "iddevice", false);
            return;
        }
        JSONObject object = new JSONObject();
        object.put("isClear",0);
        object.put("osType","android");
        object.put("memberId", AppSession.getUserId(this));
        object.put("deviceId",device_token);

        String postStr = null;
        try {
            postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
        OkHttpClientManager.ResultCallback<String> callBack = new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                PreferencesUtil.setPreferences(getApplicationContext(), "iddevice", false);
            }

            @Override
            public void onResponse(String response) {
                JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                if (StringUtil.isYes(obj.getString("result"))) {
                    PreferencesUtil.setPreferences(getApplicationContext(), "iddevice", true);
                } else {
                    PreferencesUtil.setPreferences(getApplicationContext(), "iddevice", false);
                }
            }
        };
        OkHttpClientManager.postAsyn("http://api.store.example/front/memberDevice.do", new OkHttpClientManager.Param[]{param}, callBack);
    }

    /**
     * Re-checks the stored account. It posts the saved username and the MD5 of the saved password,
     * AES-encrypted as field data. If the reply is yes and data.state is "0", it clears the stored
     * user id, username and password, so later screens find no logged-in user. Network errors are
     * ignored.
     */
    public void login() {
        if (StringUtil.isEmpty(AppSession.getUserId(this)) || !HttpUtil.isNetworkConnected(this))
            return;

        String username = PreferencesUtil.getStringPreferences(this, "username");
        String password = PreferencesUtil.getStringPreferences(this, "password");

        JSONObject object = new JSONObject();
        object.put("accountNo",username);
        object.put("passWord", MD5.Md5(password));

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
            }

            @Override
            public void onResponse(String response) {
                // Closes any loading dialog before the reply is parsed.
                DialogUtil.dismissLoading();
                JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                if (StringUtil.isYes(obj.getString("result"))) {
                    JSONObject dataObject = obj.getJSONObject("data");
                    if (dataObject != null && dataObject.getString("state").equals("0")){
                        AppSession.setUserId(getApplicationContext(), "");
                        PreferencesUtil.setPreferences(SplashActivity.this, "username", "");
                        PreferencesUtil.setPreferences(SplashActivity.this, "password", "");
                    }
                }
            }
        };
        OkHttpClientManager.postAsyn("http://api.store.example/front/member/Login.do", new OkHttpClientManager.Param[]{param}, callback);
    }
}
