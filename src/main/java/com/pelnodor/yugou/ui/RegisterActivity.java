/*
 * Runs phone-number registration in two steps: the user asks for an SMS-style verification code,
 * then submits that code with a password typed twice. A successful code request stores the
 * server-returned code and the number in preferences and starts a 60-second countdown on the
 * request button. On submit, canRegister reloads those stored values and checks the typed code and
 * number against them before doRegister sends the hashed, encrypted credentials. On a success
 * reply the user id, name, password and persionId go into AppSession and RegisterSuccessActivity
 * opens. The shared username field is refreshed from the input box by each validator, so both
 * requests use the text as it was at click time.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.util.MD5;
import com.bm.gplat.login.RegistrationAgreementActivity;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.Param;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.ResultCallback;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.Constants;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.PreferencesUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.VerifyUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends BaseActivity implements OnClickListener {
    /**
     * View references are bound in init(), which onCreate calls right after setContentView, so
     * handlers and the timer can use them only after that.
     */
    EditText register_et_userName;
    EditText register_et_verify;
    EditText register_et_password;
    EditText register_et_password2;

    Button getVer;
    Button register_btn_submit;
    TextView deal;
    TextView regist_check_txt;

    private String username;
    private String password;
    private String password2;
    private String verificationCode;
    /**
     * Code and number from the last successful code request; canRegister overwrites both from
     * preferences before comparing.
     */
    private String verificationCode_old;
    private String userName_old;
    private TimeCount time;
    /**
     * Status bar height in pixels on KitKat and later, otherwise 0; used as the height of the
     * viewHead spacer.
     */
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With a translucent status bar the layout draws under it, so the spacer is sized to the
        // bar height to push content down; on older versions the spacer collapses to 0.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT){
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            height = ZZScUtil.getStatusBarHeight(this);
        }else{
            height = 0;
        }

        setContentView(R.layout.activity_register);
        View viewHead = findViewById(R.id.viewHead);
        // The cast requires viewHead's parent to be a LinearLayout, otherwise it throws
        // ClassCastException.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        ll.height = height;
        viewHead.setLayoutParams(ll);

        init();
    }

    private void init() {
        register_et_userName = (EditText) findViewById(R.id.register_et_userName);
        register_et_verify = (EditText) findViewById(R.id.register_et_verify);
        register_et_password = (EditText) findViewById(R.id.register_et_password);
        register_et_password2 = (EditText) findViewById(R.id.register_et_password2);
        getVer = (Button) findViewById(R.id.getVer);
        register_btn_submit = (Button) findViewById(R.id.register_btn_submit);
        regist_check_txt = (TextView) findViewById(R.id.regist_check_txt);
        deal = (TextView) findViewById(R.id.deal);
        getVer.setOnClickListener(this);
        register_btn_submit.setOnClickListener(this);
        regist_check_txt.setOnClickListener(this);
        deal.setOnClickListener(this);
        findViewById(R.id.textView_agreement).setOnClickListener(this);

        // The right-hand title action opens LoginActivity and finishes this screen, so Back does
        // not return to registration.
        initWithRight("注册", "登录",
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(RegisterActivity.this,
                                LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
        // 60000 ms total with 1000 ms ticks: the first tick near 60000 shows 60, later ones count
        // down through 59, 58 and so on, using integer division.
        time = new TimeCount(60000, 1000);
        register_et_userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Text over 11 characters is passed through StringUtil.setText with limit 11; the
                // setText call fires afterTextChanged again, which acts only while the length
                // still exceeds 11.
                if (register_et_userName.getText().toString().length() > 11) {
                    register_et_userName.setText(StringUtil.setText(register_et_userName.getText().toString(), 11));
                }

            }
        });
    }

    /**
     * 验证码接口
     *
     * @param v
     */
    public void gregister_et_verify(View v) {
        // canGetVerificationCode also sets username, which the request body and the later
        // userName_old both use.
        if (canGetVerificationCode()) {
            if (!HttpUtil.isNetworkConnected(RegisterActivity.this)) {
                DialogUtil.showToast(RegisterActivity.this, this.getString(R.string.common_internet_message));
            } else {
                JSONObject json = new JSONObject();
                json.put("mobile", username);
                // The body is the JSON {"mobile": number}, base64-encoded and sent as the form
                // field "data".
                String postStr = StringUtil.base64Encode(json.toString());
                Param param = new Param("data", postStr);
                ResultCallback<String> callback = new ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        DialogUtil.showToast(RegisterActivity.this, RegisterActivity.this.getString(R.string.common_jsonnull_message));
                    }

                    @Override
                    public void onResponse(String response) {
                        DialogUtil.dismissLoading();
                        JSONObject jsonResult = JSON.parseObject(StringUtil.convertString(response));
                        if (jsonResult != null) {

                            // On success the code in "data" and the number are saved under
                            // "verificationCode_old" and "userName"; canRegister reads them back
                            // from there. The countdown starts only here, so a failed request
                            // leaves the button usable.
                            if (StringUtil.isYes(jsonResult.getString("result"))) {
                                verificationCode_old = jsonResult.getString("data");
                                PreferencesUtil.setPreferences(RegisterActivity.this, "verificationCode_old", verificationCode_old);
                                userName_old = username;
                                PreferencesUtil.setPreferences(RegisterActivity.this, "userName", userName_old);
                                DialogUtil.showToast(RegisterActivity.this, "验证码已发送");
                                time.start();
                            } else if ("-2".equals(jsonResult.getString("result"))) {
                                DialogUtil.showToast(RegisterActivity.this, "手机号已存在！");
                            }

                        }else {
                            DialogUtil.showToast(RegisterActivity.this, getString(R.string.common_jsonnull_message));
                        }
                    }
                };
                OkHttpClientManager.postAsyn("http://api.mall.example/front//member/registerMobileCode.do", new Param[]{param}, callback);
            }
        }
    }

    /**
     * 用户注册
     *
     * @param view
     */
    public void doRegister(View view) {
        // canRegister reloads every field and validates them; the request is built only when it
        // returns true.
        if (canRegister()) {
            if (!HttpUtil.isNetworkConnected(RegisterActivity.this)) {
                DialogUtil.showToast(RegisterActivity.this, this.getString(R.string.common_internet_message));
            } else {
                // The loading dialog shown here is dismissed by both onError and onResponse.
                DialogUtil.showLoading(RegisterActivity.this);
                JSONObject json = new JSONObject();
                json.put("accountNo", username);
                // The password is MD5-hashed inside the JSON, then the whole JSON string is
                // AES-encrypted and sent as "data".
                json.put("passWord", MD5.Md5(password));
                json.put("clientId", Constants.PUSH_CLIENT_ID);
                String postStr = null;
                try {
                    postStr = AesUtil.Encrypt(json.toJSONString(), "YOUR_AES_KEY_16B");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Param param = new Param("data", postStr);
                ResultCallback<String> callback = new ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        DialogUtil.dismissLoading();
                        DialogUtil.showToast(RegisterActivity.this, RegisterActivity.this.getString(R.string.common_jsonnull_message));
                    }

                    @Override
                    public void onResponse(String response) {
                        DialogUtil.dismissLoading();
                        JSONObject jsonResult = null;
                        try {
                            jsonResult = JSON.parseObject(StringUtil.convertString(response));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        System.out.println(response);
                        if (jsonResult != null) {
                            // The "data" object supplies id, which is stored through AppSession
                            // with the application context, and persionId; AppSession.password
                            // gets the typed password, not the hash.
                            if (StringUtil.isYes(jsonResult.getString("result"))) {

                                JSONObject data = jsonResult.getJSONObject("data");
                                AppSession.setUserId(RegisterActivity.this.getApplicationContext(), data.getString("id"));
                                AppSession.username = username;
                                AppSession.password = password;
                                AppSession.persionId = data.getString("persionId");
                                startActivity(RegisterSuccessActivity.class);
                                RegisterActivity.this.finish();
                            } else {
                                // On failure the server's "msg" text is shown as is.
                                DialogUtil.showToast(RegisterActivity.this, jsonResult.getString("msg"));
                            }
                        }else {
                            DialogUtil.showToast(RegisterActivity.this, getString(R.string.common_jsonnull_message));
                        }
                    }
                };
                OkHttpClientManager.postAsyn("http://api.mall.example/front/member/synMemberInfo.do", new Param[]{param}, callback);
            }
        }
    }

    /**
     * Checks run in a fixed order and only the first failing rule's toast appears. Example: a code
     * is requested for number A, then the box is edited to B; even with the right code typed, the
     * number no longer equals the stored userName, so the wrong-code message shows.
     */
    private boolean canRegister() {
        boolean canResult = false;
        username = register_et_userName.getText().toString();
        password = register_et_password.getText().toString();
        password2 = register_et_password2.getText().toString();
        verificationCode = register_et_verify.getText().toString();
        // Both values are read from preferences, so a code obtained before this activity was
        // recreated still matches.
        verificationCode_old = PreferencesUtil.getStringPreferences(RegisterActivity.this, "verificationCode_old");
        userName_old = PreferencesUtil.getStringPreferences(RegisterActivity.this, "userName");
        if (StringUtil.isEmpty(username)) {
            DialogUtil.showToast(RegisterActivity.this, "请输入用户名");

        } else if (StringUtil.isEmpty(verificationCode) || !verificationCode.equals(verificationCode_old) || !username.equals(userName_old)) {
            DialogUtil.showToast(RegisterActivity.this, "请输入正确验证码");

        } else if (StringUtil.isEmpty(password)) {
            DialogUtil.showToast(RegisterActivity.this, "请输入密码");
        } else if (StringUtil.isEmpty(password2)) {
            DialogUtil.showToast(RegisterActivity.this, "请输入确认密码");

        } else if (!VerifyUtil.isMobileNO(username) && !VerifyUtil.isValidEmail(username)) {
            DialogUtil.showToast(RegisterActivity.this, "用户名格式错误");

        } else if (password.length() < 6) {
            DialogUtil.showToast(RegisterActivity.this, "密码长度小于6");

        } else if (password2.length() < 6) {
            DialogUtil.showToast(RegisterActivity.this, "密码长度小于6");

        } else if (!password.equals(password2)) {
            DialogUtil.showToast(RegisterActivity.this, "两次密码输入不一致");

        } else {
            canResult = true;
        }

        return canResult;
    }

    /**
     * Only a non-empty string that passes VerifyUtil.isMobileNO may request a code; username is
     * stored as a side effect for the request.
     */
    private boolean canGetVerificationCode() {
        boolean canResult = false;
        username = register_et_userName.getText().toString();
        if (StringUtil.isEmpty(username)) {
            DialogUtil.showToast(RegisterActivity.this, "请输入用户名");

        } else if (!VerifyUtil.isMobileNO(username)) {
            DialogUtil.showToast(RegisterActivity.this, "用户名格式错误");

        } else {
            canResult = true;
        }
        return canResult;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getVer:
                gregister_et_verify(view);
                break;
            case R.id.register_btn_submit:
                // Exceptions thrown while doRegister builds and sends the request are printed
                // rather than crashing the click; exceptions inside the later callbacks are
                // outside this try.
                try {
                    doRegister(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.regist_check_txt:
                doCheck(view);
                break;
            case R.id.textView_agreement:
                startActivity(RegistrationAgreementActivity.class, 0);
                break;
            case R.id.deal:
                Intent intent0 = new Intent(this, ContactActivity.class);
                // ContactActivity receives the extra "from" set to 2.
                intent0.putExtra("from", 2);
                startActivity(intent0);
                break;

        }
    }

    public void doCheck(View view) {
    }

    /**
     * Inner class, so it can change getVer directly: each tick greys and disables the button and
     * shows the remaining seconds, and onFinish restores the label, image and clickability.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            getVer.setText("获取验证码");
            getVer.setClickable(true);
            getVer.setBackgroundResource(R.mipmap.p2_1_1xcvxcvxcv);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            getVer.setBackgroundColor(Color.parseColor("#B6B6D8"));
            getVer.setClickable(false);
            getVer.setText("获取验证码(" + millisUntilFinished / 1000 + ")");
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops ticks from touching getVer after the activity is destroyed.
        time.cancel();
        super.onDestroy();
    }

    /**
     * When a push client id is set and the network is up, posts {id: openid, clientId, devType
     * "2"} AES-encrypted as "data"; both outcomes are only logged.
     */
    private void initPush(String openid) {
        // An empty or null client id skips the whole request.
        if (Constants.PUSH_CLIENT_ID == null || Constants.PUSH_CLIENT_ID.equals("")) {
        } else {
            if (!HttpUtil.isNetworkConnected(RegisterActivity.this)) {
                DialogUtil.showToast(RegisterActivity.this, this.getString(R.string.common_internet_message));
            } else {

                JSONObject json = new JSONObject();
                json.put("id", openid);
                json.put("clientId", Constants.PUSH_CLIENT_ID);
                json.put("devType", "2");
                String postStr = null;
                try {
                    postStr = AesUtil.Encrypt(json.toString(), "YOUR_AES_KEY_16B").toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Param param = new Param("data", postStr);
                ResultCallback<String> callback = new ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.i("zz", "onFailure:" + request.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonResult = null;
                        try {
                            jsonResult = JSON.parseObject(StringUtil.convertString(response));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Log.i("zz", "onSuccess:" + jsonResult.toJSONString());
                        if (StringUtil.isYes(jsonResult.getString("result"))) {
                            Log.i("zz", "result:" + jsonResult.toJSONString());
                        }
                    }
                };
                OkHttpClientManager.postAsyn("http://www.push.example/gpingtai/rest/synMemberNotify.do", new Param[]{param}, callback);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking is paired here with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
