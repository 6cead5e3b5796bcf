/*
 * Lets the user type a comment and post it for the item named by the "id" extra. onCreate reads
 * the "from" and "type" extras and wires the close and send buttons. Send rejects empty text;
 * otherwise likeNew builds a JSON body whose keys and endpoint depend on type, encrypts it with
 * AesUtil and posts it asynchronously as the single "data" parameter. After closing, or after a
 * successful post, from == 1 first starts a fresh SpeakActivity with the same id and type; any
 * other value just finishes.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SpeakOnActivity extends AppCompatActivity implements View.OnClickListener {
    private WebView mWebView;
    private int height;
    private String url;
    /**
     * 1 selects the talent comment keys and endpoint; any other value selects the general ones.
     */
    private int type;
    /**
     * 1 means a SpeakActivity should be started again when this screen closes.
     */
    private int from;
    private String comment;
    private TextView textView_title;
    private ImageView imageView_back, imageView_setting;
    private TextView enter;
    private EditText speak;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            height = ZZScUtil.getStatusBarHeight(this);
        } else {
            height = 0;
        }
        setContentView(R.layout.activity_speak_on);
        View viewHead = findViewById(R.id.viewHead);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        params.height = height;
        viewHead.setLayoutParams(params);
        // Both default to 0 when absent; SpeakActivity's go button sends no "from", so it stays 0
        // on that path.
        from = getIntent().getExtras().getInt("from", 0);
        type = getIntent().getExtras().getInt("type", 0);
        textView_title = (TextView) findViewById(R.id.textView_title);
        speak = (EditText) findViewById(R.id.speak);
        enter = (TextView) findViewById(R.id.enter);
        imageView_back = (ImageView) findViewById(R.id.imageView_back);
        imageView_setting = (ImageView) findViewById(R.id.imageView_setting);
        imageView_back.setVisibility(View.GONE);
        textView_title.setText("发表评论");
        imageView_setting.setImageDrawable(getResources().getDrawable(R.mipmap.cacle));
        imageView_setting.setVisibility(View.VISIBLE);
        imageView_setting.setOnClickListener(this);
        enter.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_setting:
                // Reopens the list screen with the same id and type before finishing this one.
                if (from == 1) {
                    Intent intent = new Intent();
                    intent.setClass(SpeakOnActivity.this, SpeakActivity.class);
                    intent.putExtra("id", getIntent().getExtras().getString("id"));
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.enter:
                // Kept in a field because likeNew reads it instead of taking a parameter.
                comment = speak.getText().toString();
                // Empty input only shows a "please enter comment content" toast, and no request is
                // made.
                if (StringUtil.isEmpty(comment)) {
                    DialogUtil.showToast(SpeakOnActivity.this, "请输入评论内容");
                } else {
                    likeNew();
                }

                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void likeNew() {
        // Without a network connection, only a toast is shown and nothing is sent.
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        } else {
            JSONObject data = new JSONObject();
            // For example, type 1 sends memberId, topmenserialId and commenttext, while type 0
            // sends memberId, serialId and comment.
            if (type == 1) {
                data.put("memberId", AppSession.getUserId(this));
                data.put("topmenserialId", getIntent().getExtras().getString("id"));
                try {
                    // URLEncoder turns "好 看" into "%E5%A5%BD+%E7%9C%8B": non-ASCII bytes become
                    // %XX and spaces become +.
                    data.put("commenttext", URLEncoder.encode(comment, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else {
                data.put("memberId", AppSession.getUserId(this));
                data.put("serialId", getIntent().getExtras().getString("id"));
                try {
                    data.put("comment", URLEncoder.encode(comment, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            String encData = null;
            try {
                // The whole JSON text is encrypted. If Encrypt throws, the trace is printed and
                // encData is still null when the param is built.
                encData = AesUtil.Encrypt(data.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", encData);

            // Called later by OkHttpClientManager once the request completes; onError only shows a
            // toast.
            OkHttpClientManager.ResultCallback<String> myBrandsCallback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(SpeakOnActivity.this,
                            getString(R.string.common_jsonnull_message));
                }
                @Override
                public void onResponse(String object) {
                    // The reply text is passed through StringUtil.convertString before it is
                    // parsed as JSON.
                    DialogUtil.dismissLoading();
                    JSONObject json = JSON.parseObject(StringUtil.convertString(object));
                    // The "result" field decides the outcome: success shows "comment posted!",
                    // failure shows "failed to load data!" and the screen stays open.
                    if (StringUtil.isYes(json.getString("result"))) {
                        DialogUtil.showToast(SpeakOnActivity.this, "评论成功！");
                        // Same reopen-then-finish path as the close button.
                        if (from == 1) {
                            Intent intent = new Intent();
                            intent.setClass(SpeakOnActivity.this, SpeakActivity.class);
                            intent.putExtra("id", getIntent().getExtras().getString("id"));
                            intent.putExtra("type", type);
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        DialogUtil.showToast(SpeakOnActivity.this, "初始化数据失败！");
                    }
                }
            };
            String url = "";
            // The endpoint follows the same type rule as the payload keys.
            if (type == 1)
                url = "http://api.example/front/topmen/topmencomment.do";
            else
                url = "http://api.example/front/serial/Comment/comment.do";
            // Returns at once; the outcome arrives through myBrandsCallback.
            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.Param[]{param}, myBrandsCallback);
        }
    }
}
