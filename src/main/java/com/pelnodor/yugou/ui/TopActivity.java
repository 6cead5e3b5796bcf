/*
 * Shows a launch poster and then opens MainActivity, either after a three-second timer, when the
 * skip control is tapped, or when the poster's detail screen returns RESULT_OK. The poster comes
 * from the picPath extra if one is given. Otherwise a POST is sent, and its callback fills the
 * image and serialId. The isAutoJump flag is shared by the timer, the skip click, goSerial and
 * onPause. Once any of them clears it, the delayed runnable does nothing, so MainActivity is not
 * launched a second time or behind another screen.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.LogUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

/**
 * 欢迎页面
 */
public class TopActivity extends AppCompatActivity {

    private static final String TAG = "TopActivity";

    /**
     * Read by the delayed runnable. It starts true and is only ever set to false, so once cleared
     * the timer can no longer open MainActivity.
     */
    private boolean isAutoJump = true;

    @Bind(R.id.top_image)
    ImageView topImageView;

    /**
     * Zero means no linked detail, and goSerial then starts nothing. The value comes from the
     * launch extras or from the poster response.
     */
    private int serialId;
    private String picPath;

    /**
     * Request code for the detail screen opened from the poster. onActivityResult matches on it to
     * continue to MainActivity.
     */
    private static final int REQUEST_CODE = 273;

    @OnClick(R.id.top_jump)
    void onJumpClick() {
        // Cleared before go so that the still-queued timer runnable finds it false and does not
        // start MainActivity again.
        isAutoJump = false;
        go();
    }

    @OnClick(R.id.top_image)
    void onSerialClick() {
        goSerial();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_top);
        ButterKnife.bind(this);
        // The runnable stays queued even after finish. The isAutoJump check is what stops a second
        // launch after a skip, a poster tap or leaving the screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAutoJump) {
                    go();
                }
            }
        }, 3000);

        // The extras are optional. Without them serialId stays 0 and picPath stays null, which
        // selects the network request below.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            serialId = bundle.getInt("serialId");
            picPath = bundle.getString("picPath");
        }
        // isEmpty is true for both null and an empty string.
        if (TextUtils.isEmpty(picPath)) {
            OkHttpClientManager.postAsyn("https://api.shop.example/front/system/loadPage/get.do", new OkHttpClientManager.Param[]{}, luncherCallback);
        } else {
            ImageLoader.getInstance().displayImage(picPath, topImageView);
        }
    }

    /**
     * On error it goes straight to MainActivity. On success it only updates the image and
     * serialId, and leaves the jump to the timer or the user.
     */
    private OkHttpClientManager.ResultCallback<String> luncherCallback = new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            LogUtil.xj_log("启动页异常");
            go();
        }

        @Override
        public void onResponse(String response) {
            JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
            String result = obj.getString("result");
            // The result field is checked with StringUtil.isYes. When that fails, nothing is shown
            // and serialId keeps its earlier value.
            if (StringUtil.isYes(result)) {
                JSONObject data = obj.getJSONObject("data");
                ImageLoader.getInstance().displayImage(data.getString("poster"), topImageView);
                // Overwrites any serialId from the extras, so a tap after this point opens the
                // detail of the poster the server sent.
                serialId = data.getInteger("serialId");
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the detail screen moves on. Any other result leaves the
        // user on this page, where the timer is already disabled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    go();
                    break;
            }
        }
    }

    /**
     * Starts MainActivity with an empty flag extra and finishes this page, so Back does not return
     * to the poster.
     */
    private void go() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("flag", "");
        startActivity(intent);
        finish();
    }

    private void goSerial() {
        // Cleared even when serialId is 0 and nothing is started, so a tap on the poster always
        // cancels the automatic jump.
        isAutoJump = false;
        Intent intent = new Intent(this, NewsDetailPushActivity.class);
        if (serialId != 0) {
            intent.putExtra("brandNewsId", String.valueOf(serialId));
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen, including for the detail activity, disables the timer so
        // MainActivity is not opened behind another screen.
        isAutoJump = false;
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
