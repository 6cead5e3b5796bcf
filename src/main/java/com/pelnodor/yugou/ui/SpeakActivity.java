/*
 * Shows a web page listing the comments for the item named by the "id" extra, with a close button
 * and a "go" button that opens SpeakOnActivity to write a new comment. onCreate makes the status
 * bar translucent where supported and sizes a header spacer to match, then init wires the views
 * and picks the page address from the "type" extra. The page is loaded in onResume rather than
 * onCreate, so it is fetched again each time this screen comes back to the front. id and type are
 * handed on unchanged to SpeakOnActivity.
 */
package com.pelnodor.yugou.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.util.ZZScUtil;
import com.umeng.analytics.MobclickAgent;

public class SpeakActivity extends AppCompatActivity implements View.OnClickListener {
    private WebView mWebView;
    /**
     * Pixel height given to the header spacer: the status bar height when the bar is translucent,
     * otherwise 0 so the spacer takes no room.
     */
    private int height;
    private String id;
    private String url;
    private int type;

    private TextView textView_title;
    private ImageView imageView_back, imageView_setting;
    private TextView go;

    @SuppressLint("SetJavaScriptEnabled")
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
        setContentView(R.layout.activity_speak);
        View viewHead = findViewById(R.id.viewHead);
        // The cast needs viewHead's parent to be a LinearLayout, or it throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        params.height = height;
        viewHead.setLayoutParams(params);

        init();
    }

    public void init() {
        textView_title = (TextView) findViewById(R.id.textView_title);
        go = (TextView) findViewById(R.id.go);
        imageView_back = (ImageView) findViewById(R.id.imageView_back);
        imageView_setting = (ImageView) findViewById(R.id.imageView_setting);
        // The back arrow is hidden and the setting icon is reused as a close button.
        imageView_back.setVisibility(View.GONE);
        textView_title.setText("发表评论");
        imageView_setting.setImageDrawable(getResources().getDrawable(R.mipmap.cacle));
        imageView_setting.setVisibility(View.VISIBLE);
        imageView_setting.setOnClickListener(this);
        go.setOnClickListener(this);

        mWebView = (WebView) findViewById(R.id.mWebView);
        WebSettings webSettings = mWebView.getSettings();


        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setUseWideViewPort(true);
        // getExtras() must not be null here; a missing "type" defaults to 0, which selects the
        // general page below.
        id = getIntent().getExtras().getString("id");
        type = getIntent().getExtras().getInt("type", 0);
        webSettings.setUseWideViewPort(true);
        // Only type 1 selects the talent comment page; any other value, 0 included, uses the
        // general one.
        if (type == 1)
            url = "http://h5.example/comment_talent.jsp?serialID=" + id;
        else
            url = "http://h5.example/comment.jsp?serialID=" + id;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_setting:
                finish();
                break;
            // No "from" extra is sent, so SpeakOnActivity reads from = 0 and just finishes after
            // posting, which returns here.
            case R.id.go:
                Intent intent = new Intent();
                intent.setClass(SpeakActivity.this, SpeakOnActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", type);
                startActivity(intent);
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
        // Loading here means that after SpeakOnActivity finishes, this page is reloaded and can
        // show the new comment.
        mWebView.loadUrl(url);
        MobclickAgent.onResume(this);
    }
}
