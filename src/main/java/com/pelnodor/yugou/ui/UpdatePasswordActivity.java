/*
 * Lets a signed-in member change their password: three fields are checked locally, then the member
 * id, old password and new password go to the server as one encrypted form field. The reply's
 * result code picks the toast shown. Only a success closes the screen, so the user can retry after
 * any error. onCreate sizes the status-bar spacer and binds the views, and onResume and onPause
 * pair the analytics session calls.
 */
package com.pelnodor.yugou.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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

public class UpdatePasswordActivity extends AppCompatActivity {

    private static final String TAG = "UpdatePasswordActivity";
    /**
     * Applied to the viewHead spacer in onCreate: the status bar height on API 19 and up, else 0.
     */
    private int height;  //设置顶部的高度

    @Bind(R.id.password_old)
    EditText oldView;

    @Bind(R.id.password_new)
    EditText newView;

    @Bind(R.id.password_new_again)
    EditText newAgainView;

    @OnClick(R.id.password_back)
    void onBackClick() {
        finish();
    }
    @OnClick(R.id.password_update)
    void onUpdateClick() {
        String oldPass = oldView.getText().toString();
        String newPass = newView.getText().toString();
        String newAgainPass = newAgainView.getText().toString();
        if(TextUtils.isEmpty(oldPass) || TextUtils.isEmpty(newPass) || TextUtils.isEmpty(newAgainPass)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if(!newPass.equals(newAgainPass)) {
            Toast.makeText(this, "新密码两次输入不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        if(newPass.length()<6){
            Toast.makeText(this,"密码不能低于6位",Toast.LENGTH_SHORT).show();
            return;
        }

        updatePassword(oldPass,newPass);
    }

    /**
     * Builds a JSON object with keys memberId, lastPassWord and passWord, encrypts its text with
     * AesUtil, and posts it as the single form field "data". The call returns at once and the
     * reply arrives in updateCallback.
     */
    private void updatePassword(String oldPass,String newPass){
        String postStr = null;
        JSONObject passwordJson = new JSONObject();
        passwordJson.put("memberId",AppSession.getUserId(this));
        passwordJson.put("lastPassWord",oldPass+"");
        passwordJson.put("passWord",newPass);
        try {
            postStr = AesUtil.Encrypt(passwordJson.toString(),"YOUR_AES_KEY_16B").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClientManager.Param parm = new OkHttpClientManager.Param("data", postStr);
        OkHttpClientManager.postAsyn("https://api.shop.example/front/member/modifyPassWord.do", new OkHttpClientManager.Param[]{parm}, updateCallback);
    }
    /**
     * A field initializer, so the callback exists from construction and is shared by every update
     * request from this screen.
     */
    private OkHttpClientManager.ResultCallback<String> updateCallback = new OkHttpClientManager.ResultCallback<String>() {

        @Override
        public void onError(Request request, Exception e) {

        }

        @Override
        public void onResponse(String response) {
            String resStr = StringUtil.convertString(response);
            JSONObject json = JSON.parseObject(resStr);
            // Result 0 or above means success, so the toast shows and the activity finishes.
            // Result -2 means the old password was wrong. Any other negative value, such as -1,
            // gives the generic failure toast.
            if (   json.getInteger("result") >= 0) {//密码修改成功
                Toast.makeText(UpdatePasswordActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                finish();
            }else if((json.getInteger("result").intValue()==-2)){
                //原密码错误
                Toast.makeText(UpdatePasswordActivity.this, "原密码输入不正确", Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(UpdatePasswordActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
            }
        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from API 19, and with it content draws under the status
        // bar, so the spacer takes the bar's height to push the header below it. On older versions
        // the spacer collapses to 0.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            // Translucent status bar
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            height=ZZScUtil.getStatusBarHeight(this);
        }else {
            height = 0;
        }
        setContentView(R.layout.activity_update_password);
        View viewHead=findViewById(R.id.viewHead);
        LinearLayout.LayoutParams viewHeadParams=(LinearLayout.LayoutParams)viewHead.getLayoutParams();
        viewHeadParams.height=height;
        viewHead.setLayoutParams(viewHeadParams);
        // Must come after setContentView, because ButterKnife looks up the annotated views and
        // click targets in the inflated layout.
        ButterKnife.bind(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Matched by MobclickAgent.onPause in onPause so the analytics agent can track each
        // visible session of this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
