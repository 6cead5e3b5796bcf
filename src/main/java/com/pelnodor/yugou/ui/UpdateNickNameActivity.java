/*
 * Lets the user edit their nickname, send it to the server and return the new name to the caller.
 * onCreate pads a header view by the status bar height and fills the field from the nickName
 * extra. The update click builds a JSON body with the user id and the URL-encoded name, encrypts
 * it with AesUtil and posts it as the data parameter. The callback finishes with RESULT_OK and the
 * name in the data extra only when the server's result is 0. It relies on the name field still
 * holding the text that was submitted.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UpdateNickNameActivity extends AppCompatActivity {

    private static final String TAG = "UpdateNickNameActivity";

    @SuppressWarnings("unused")
    @Bind(R.id.update_edit_name)
    EditText editTextView;

    /**
     * Status bar height in pixels on KitKat and later, 0 otherwise. It becomes the header view
     * height so the content starts below the translucent bar.
     */
    private int height;

    @SuppressWarnings("unused")
    @OnClick(R.id.update_name_back)
    void onBackClick() {
        finish();
    }

    /**
     * Kept as a field because the asynchronous callback returns it to the caller after the reply
     * arrives. A second click before that reply changes which name is returned.
     */
    private String name;

    @SuppressWarnings("unused")
    @OnClick(R.id.update)
    void updateClick() {
        // An empty field shows a toast and sends nothing. A name made only of spaces still counts
        // as non-empty.
        name = editTextView.getText().toString();
        if (name != null && name.length() > 0) {
            JSONObject json = new JSONObject();
            json.put("id", AppSession.getUserId(this));
            try {
                // The name is URL-encoded as UTF-8 before it goes into the JSON. For example, 小明
                // becomes %E5%B0%8F%E6%98%8E.
                json.put("nickName", URLEncoder.encode(name, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String postStr = null;
            try {
                // The whole JSON text is encrypted, and the toString of the result becomes the
                // value of the data parameter.
                postStr = AesUtil.Encrypt(json.toString(), "YOUR_AES_KEY_16B").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param userParams = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.postAsyn("https://api.shop.example/front/member/synMemberInfo.do", new OkHttpClientManager.Param[]{userParams}, updateCallback);
        } else {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    private OkHttpClientManager.ResultCallback<String> updateCallback = new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {

        }

        @Override
        public void onResponse(String response) {
            JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
            // getIntValue gives 0 when result is absent. Since 0 is the success code here, a reply
            // without result is also taken as success.
            int result = obj.getIntValue("result");
            if (result == 0) {
                Toast.makeText(UpdateNickNameActivity.this, "昵称修改成功", Toast.LENGTH_SHORT).show();
                // The caller reads the new nickname from the data extra.
                Intent intent = new Intent();
                intent.putExtra("data", name);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            height = ZZScUtil.getStatusBarHeight(this);
        } else {
            height = 0;
        }
        setContentView(R.layout.activity_update_name);
        View viewHead = findViewById(R.id.viewHead);
        // The cast requires viewHead to sit inside a LinearLayout in activity_update_name.
        LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        viewHeadParams.height = height;
        viewHead.setLayoutParams(viewHeadParams);
        ButterKnife.bind(this);

        // Prefills the current nickname. A missing extra gives null, which the field shows as
        // empty.
        String nickName = getIntent().getStringExtra("nickName");
        editTextView.setText(nickName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
