/*
 * Shows the splash layout and, on creation, starts two asynchronous POSTs that run side by side.
 * getFreeOrderRate fetches a rate string and a boot-page image URL, loads the image into
 * imageView1 and, once the image is drawn, shows the rate's whole-number part. The rateStrings
 * field carries the rate from the response to the image listener. When the device is online,
 * initDataFirst prefetches a brand period page into AppSession and then, whether the request
 * succeeds or fails, schedules the switch to MainActivity one second later. Only initDataFirst
 * drives navigation, so the rate and image appear only if they arrive before that switch.
 */
package com.bm.gplat.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectView;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.AppSession;
import com.bm.gplat.BaseActivity;
import com.bm.gplat.Constants;
import com.bm.gplat.MainActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.bm.gplat.version.UpdateManager;
import com.pelnodor.yugou.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity {

    @InjectView
    ImageView imageView1;

    private UpdateManager updateManager;

    /** Opens the main screen and closes the splash. */
    class splashhandler implements Runnable {
        public void run() {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.putExtra("flag", "");
            startActivity(intent);
            // finish removes the splash from the back stack, so Back on the main screen does not
            // return here.
            finish();

        }
    }

    public String lastVersion, thisVersion, isUpdate, feature; //新版本服务器上的最新版本,本版本，是否更新，更新信息
    private final String forceUpdateTrue = "1";
    private final String forceUpdateFalse = "0";
    private final int GET_UNDATAINFO_ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_splash);
        // Reset to true on every launch, and initDataFirst's failure path clears it, so it shows
        // whether the prefetch got a server response.
        AppSession.Is_First_Fragment = true;
        // Both calls return as soon as their requests are queued, so their callbacks can arrive in
        // either order.
        getFreeOrderRate();
        initDataFirst();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics agent can track time spent on this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @InjectView
    TextView textView_rate;

    /**
     * Fetches the dictionary entries for pid 10 and shows the first entry's valueInfo as an image.
     * It then shows the rate through the same rateStrings field that getFreeOrderRate uses.
     */
    public void initData() {
        if (!HttpUtil.isNetworkConnected(SplashActivity.this)) {
            DialogUtil.showToast(SplashActivity.this, getString(R.string.common_internet_message));
            return;
        }
        // The request body is the JSON object encrypted with AesUtil and sent as the single "data"
        // form field; if encryption throws, the field is left out and the request is still posted.
        AjaxParams params = new AjaxParams();
        JSONObject object = new JSONObject();
        object.put("pid", 10);
        try {
            params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        FinalHttp fh = new FinalHttp();

        fh.post("http://shop.example:8081/front/systemDictionaryAll.do", params, new AjaxCallBack<String>(SplashActivity.this) {
            @Override
            public void onSuccess(String t) {
                JSONObject obj = null;
                try {
                    obj = JSON.parseObject(StringUtil.convertString(t));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (StringUtil.isYes(obj.getString("result"))) {
                    // Only the first element of the data array is used, and its valueInfo goes
                    // through StringUtil.setText before it is used as the image URL.
                    JSONObject object = obj.getJSONArray("data").getJSONObject(0);
                    if (object != null) {
                        Constants.imageLoader.displayImage(StringUtil.setText(object.getString("valueInfo")), imageView1, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String arg0, View arg1) {

                            }

                            @Override
                            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                            }

                            @Override
                            public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                                // Cuts the rate at the first dot: "12.5" gives dot 2 and shows
                                // "12", while "30" has no dot, so indexOf returns -1 and the whole
                                // string is shown.
                                int dot = rateStrings.indexOf(".");
                                textView_rate.setText(dot >= 0 ? rateStrings.subSequence(0, dot) : rateStrings);
                            }

                            @Override
                            public void onLoadingCancelled(String arg0, View arg1) {

                            }
                        });
                    }

                } else {
                    DialogUtil.showToast(SplashActivity.this, "数据加载失败！");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                DialogUtil.showToast(SplashActivity.this, getString(R.string.common_jsonnull_message));
            }

        });
    }

    /**
     * Written in getFreeOrderRate's success path and read by the image listeners when loading
     * completes; it stays null until a successful rate response arrives.
     */
    private String rateStrings;

    private void getFreeOrderRate() {
        AjaxParams params = new AjaxParams();
        JSONObject object = new JSONObject();
        object.put("pid", 10);
        try {
            params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        FinalHttp fh = new FinalHttp();
        fh.post("http://shop.example:8081/front/freeOrderRate.do", null, new AjaxCallBack<String>(SplashActivity.this) {
            @Override
            public void onSuccess(String t) {
                JSONObject obj = null;
                try {
                    obj = JSON.parseObject(StringUtil.convertString(t));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Holds the success callback for 1.5 seconds before it reads the result, which
                    // delays when the boot image starts loading.
                    Thread.sleep(1500);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A null obj means the body could not be parsed; that case, and a result that
                // StringUtil.isYes rejects, both fall through to the failure toast.
                if (obj != null && StringUtil.isYes(obj.getString("result"))) {
                    JSONObject dataObject = obj.getJSONObject("data");
                    // Stored before displayImage so that onLoadingComplete below can read it once
                    // the bitmap is ready.
                    rateStrings = dataObject.getString("freeProbability");
                    Constants.imageLoader.displayImage(StringUtil.setText(dataObject.getString("bootPageUrl")), imageView1, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {

                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                            int dot = rateStrings.indexOf(".");
                            textView_rate.setText(dot >= 0 ? rateStrings.subSequence(0, dot) : rateStrings);
                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {

                        }
                    });
                } else {
                    DialogUtil.showToast(SplashActivity.this, "获取今日免单率失败！");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                DialogUtil.showToast(SplashActivity.this, getString(R.string.common_jsonnull_message));

            }
        });
    }

    /**
     * Posts type "1" to the brand period endpoint. When the device is offline it only shows a
     * toast and returns, so in that case this method schedules no switch to MainActivity.
     */
    private void initDataFirst() {
        if (!HttpUtil.isNetworkConnected(SplashActivity.this)) {
            DialogUtil.showToast(SplashActivity.this, getString(R.string.common_internet_message));
            return;
        }
        AjaxParams params = new AjaxParams();
        JSONObject object = new JSONObject();
        object.put("type", "1");
        try {
            params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        FinalHttp fh = new FinalHttp();
        fh.post("http://shop.example:8081/front/brandPeriodInfoPage.do", params, new AjaxCallBack<String>(SplashActivity.this) {
            @Override
            public void onSuccess(String t) {
                JSONObject obj = null;
                try {
                    obj = JSON.parseObject(StringUtil.convertString(t));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The parsed object, which is null when parsing threw, is published through the
                // static AppSession field before the switch is scheduled, so it is already set
                // when MainActivity starts.
                AppSession.First_Fragment_Json = obj;
                startMainActivity();

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed request clears the flag but still moves on, so a network error does not
                // leave the app stuck on the splash screen.
                AppSession.Is_First_Fragment = false;
                startMainActivity();

            }

        });
    }

    private void startMainActivity() {
        // The Handler binds to the calling thread's Looper; one second later splashhandler starts
        // MainActivity and finishes this activity.
        Handler handler = new Handler();
        handler.postDelayed(new splashhandler(), 1000);
    }

}
