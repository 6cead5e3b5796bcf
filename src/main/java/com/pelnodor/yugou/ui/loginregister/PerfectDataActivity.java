/*
 * Finishes registering the mobile number saved in preferences by collecting a nickname, sex,
 * password and SMS code, then posting the profile and storing the returned session. On creation it
 * sizes a header under a translucent status bar, reads the stored account, wires clicks, and
 * starts a 60-second countdown that locks the resend button. Resending posts the number as Base64
 * JSON and saves the code the server returns into preferences. Submitting runs canRegister, which
 * reads that saved code back and compares it to the typed one; only then is the profile
 * AES-encrypted and posted, and a success reply fills AppSession, saves credentials, sets result 1
 * and finishes.
 */
package com.pelnodor.yugou.ui.loginregister;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.util.MD5;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.Param;
import com.pelnodor.yugou.ui.ContactActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.PreferencesUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.VerifyUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

public class PerfectDataActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView textView_title;
    private LinearLayout linearLayout1;
    /**
     * 0:男 1：女
     */
    private int sex = 0;

    EditText register_et_verify;
    EditText register_et_password;
    EditText nike_name;
    Button getVer;
    /**
     * Started in init and again after each successful code request, and cancelled in onDestroy.
     */
    private TimeCount time;
    private String userName_old;
    private ImageView sexWoman;
    private ImageView head;
    private ImageView eye_button;
    private ImageView sexMan;
    /**
     * One animation instance is shared by both sex icons; fillAfter keeps an icon in its scaled
     * end state until clearAnimation is called on it.
     */
    private Animation scaleAni;

    Button register_btn_submit;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_perfect_data);
        View viewHead = findViewById(R.id.viewHead);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        // The header view takes the status bar's height so the layout below it starts under the
        // bar.
        params.height = ZZScUtil.getStatusBarHeight(this);
        viewHead.setLayoutParams(params);
        init();
    }

    /**
     * 初始化函数
     */
    private void init() {
        scaleAni = AnimationUtils.loadAnimation(this, R.anim.scale_anim_head);
        scaleAni.setFillAfter(true);
        textView_title = (TextView) findViewById(R.id.textView_title);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        textView_title.setText("完善资料");

        linearLayout1.setOnClickListener(this);
        /**
         * 取出已保存的账号
         */
        username = PreferencesUtil.getStringPreferences(this, "userName");
        register_et_verify = (EditText) findViewById(R.id.register_et_verify);
        register_et_password = (EditText) findViewById(R.id.register_et_password);
        nike_name = (EditText) findViewById(R.id.nike_name);
        getVer = (Button) findViewById(R.id.getVer);
        sexWoman = (ImageView) findViewById(R.id.sexWoman);
        head = (ImageView) findViewById(R.id.head);
        eye_button = (ImageView) findViewById(R.id.eye_button);
        sexMan = (ImageView) findViewById(R.id.sexMan);
        register_btn_submit = (Button) findViewById(R.id.register_btn_submit);
        sexMan.setOnClickListener(this);
        sexWoman.setOnClickListener(this);
        eye_button.setOnClickListener(this);
        register_btn_submit.setOnClickListener(this);
        findViewById(R.id.deal).setOnClickListener(this);
        findViewById(R.id.regist_check_txt).setOnClickListener(this);
        // The woman icon starts out highlighted.
        sexWoman.startAnimation(scaleAni);


        /**
         * 重新获取短信验证码
         */
        getVer.setOnClickListener(this);
        // 60000 ms in 1000 ms steps, so the resend button stays disabled for the first minute
        // after the screen opens.
        time = new TimeCount(60000, 1000);
        time.start();
    }

    /**
     * 请求短信验证码
     */
    public void gregister_et_verify() {
        // Without a connection it shows a toast and sends nothing.
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this,
                    getString(R.string.common_internet_message));
            return;
        }
        JSONObject object = new JSONObject();
        object.put("mobile", username);
        // The payload {"mobile": username} is Base64-encoded and sent as the form field "data".
        String postStr = StringUtil.base64Encode(object
                .toString());
        Param param = new Param("data", postStr);

        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A failed request only shows a toast; the countdown is not restarted.
                DialogUtil.showToast(PerfectDataActivity.this,
                        PerfectDataActivity.this
                                .getString(R.string.common_jsonnull_message));
            }

            @Override
            public void onResponse(String response) {
                DialogUtil.dismissLoading();
                // The raw response goes through convertString before it is parsed as JSON.
                JSONObject obj = JSON.parseObject(StringUtil
                        .convertString(response));
                if (obj != null) {
                    if (StringUtil.isYes(obj.getString("result"))) {
                        // The server returns the code itself in "data"; saving it lets canRegister
                        // compare it with what the user typed.
                        verificationCode_old = obj.getString("data");
                        /**
                         * 存储验证码
                         */
                        PreferencesUtil.setPreferences(PerfectDataActivity.this,
                                "verificationCode_old", verificationCode_old);
                        DialogUtil.showToast(PerfectDataActivity.this, "验证码已发送");
                        // The countdown restarts only after a successful send.
                        time.start();

                    } else if ("-2".equals(obj.getString("result"))) {
                        DialogUtil.showToast(PerfectDataActivity.this,
                                "手机号已存在！");
                    }
                } else {
                    DialogUtil.showToast(PerfectDataActivity.this,
                            PerfectDataActivity.this
                                    .getString(R.string.common_jsonnull_message));
                }
            }
        };
        OkHttpClientManager.postAsyn("https://api.shop.example/front//member/registerMobileCode.do",
                new Param[]{param}, callback);
    }

    /**
     * 用json数据封装用户资料并提交注册
     */
    private Button login_btn_submit;
    /**
     * Filled by canRegister and read by doRegister.
     */
    private String nike_nameStr;

    /**
     * canRegister must run first, because it loads password and nike_nameStr from the inputs
     * before they are put into the JSON below.
     */
    public void doRegister() {

        if (canRegister()) {
            if (!HttpUtil.isNetworkConnected(this)) {
                DialogUtil.showToast(this,
                        getString(R.string.common_internet_message));
                return;
            }
            // The loading dialog is dismissed in both callbacks.
            DialogUtil.showLoading(this);
            JSONObject object = new JSONObject();
            object.put("accountNo", username);
            object.put("sex", sex);
            object.put("nickName", nike_nameStr);
            // The password is sent as an MD5 digest, not as typed text.
            object.put("passWord", MD5.Md5(password));

            String postStr = null;
            try {
                // The JSON is AES-encrypted with a fixed key string; if Encrypt throws, the
                // exception is printed and postStr stays null.
                postStr = AesUtil.Encrypt(object.toJSONString(),
                        "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Param param = new Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.dismissLoading();
                    DialogUtil.showToast(PerfectDataActivity.this,
                            PerfectDataActivity.this
                                    .getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {
                    DialogUtil.dismissLoading();
                    JSONObject obj = null;
                    try {
                        obj = JSON.parseObject(StringUtil
                                .convertString(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    System.out.println(response);
                    if (obj != null) {
                        if (StringUtil.isYes(obj.getString("result"))) {
                            // On success, "data" supplies the user id and persionId that are
                            // stored in AppSession.
                            JSONObject dataObject = obj.getJSONObject("data");
                            AppSession.setUserId(getApplicationContext(),
                                    dataObject.getString("id"));
                            AppSession.username = username;
                            AppSession.password = password;
                            AppSession.persionId = dataObject
                                    .getString("persionId");
                            /* 存储账号于密码 */
                            PreferencesUtil.setPreferences(
                                    PerfectDataActivity.this, "username",
                                    username);
                            PreferencesUtil.setPreferences(
                                    PerfectDataActivity.this, "password",
                                    password);
                            // Result code 1 is what the starting activity receives when
                            // registration succeeded.
                            setResult(1);
                            finish();
                        } else {
                            // On a server-side refusal, the server's "msg" text is shown as the
                            // toast.
                            DialogUtil.showToast(PerfectDataActivity.this,
                                    obj.getString("msg"));
                        }
                    } else {
                        DialogUtil.showToast(PerfectDataActivity.this,
                                PerfectDataActivity.this
                                        .getString(R.string.common_jsonnull_message));
                    }
                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/member/synMemberInfo.do",
                    new Param[]{param}, callback);
        }
    }

    /**
     * @return 是否符合注册的条件
     */
    private String username;
    private String password;
    private String verificationCode_old;
    private String verificationCode;

    /**
     * Each check runs in order, and only the first failure shows its toast. For example, nickname
     * "a", password "abc12" and any code stop at the length check, because 5 < 6. It returns true
     * only when all checks pass.
     */
    private boolean canRegister() {
        boolean canLogin = false;
        password = register_et_password.getText().toString();
        verificationCode = register_et_verify.getText().toString();
        nike_nameStr = nike_name.getText().toString();
        /**
         * 取出验证码
         */
        verificationCode_old = PreferencesUtil.getStringPreferences(this,
                "verificationCode_old");
        // The saved code read just above comes from preferences, so a code from any earlier
        // successful request can match.
        if (StringUtil.isEmpty(nike_nameStr)) {
            DialogUtil.showToast(PerfectDataActivity.this, "请输入昵称");
        } else if (StringUtil.isEmpty(password)) {
            DialogUtil.showToast(PerfectDataActivity.this, "请输入密码");
        } else if (password.length() < 6) {
            DialogUtil.showToast(PerfectDataActivity.this, "密码长度小于6位,请重新输入!");
        } else if (StringUtil.isEmpty(verificationCode)) {
            // 验证码验证
            DialogUtil.showToast(PerfectDataActivity.this, "验证码错误!");
        } else if (!(verificationCode.equals(verificationCode_old))) {
            // 验证码验证
            DialogUtil.showToast(PerfectDataActivity.this, "验证码错误!");
        } else {
            canLogin = true;
        }
        return canLogin;
    }

    /**
     * @return 判断账号格式输入是否正确
     */
    private boolean isUsernameValid() {
        // Requires a non-empty username that VerifyUtil accepts as a mobile number, with a toast
        // for each failing case.
        boolean isValld = false;
        if (StringUtil.isEmpty(username)) {
            DialogUtil.showToast(PerfectDataActivity.this, "请输入用户名");
        } else if (!VerifyUtil.isMobileNO(username)) {
            DialogUtil.showToast(PerfectDataActivity.this, "用户名格式错误");
        } else {
            isValld = true;
        }
        return isValld;
    }

    @Override
    public void onClick(View v) {
        // Each clickable view wired in init is handled by one case here.
        switch (v.getId()) {
            case R.id.linearLayout1:
                this.finish();
                break;
            // The test needs the exact input type of text plus password. Once switched to the
            // visible-password variation, the next tap falls to the else branch and hides it
            // again.
            case R.id.eye_button:
                // 切换密码的显示与隐藏
                if (register_et_password.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {// 密码当前不可见

                    // 设置为：显示密码
                    register_et_password
                            .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {// 密码当前可见
                    // 设置为：隐藏密码
                    register_et_password.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.sexWoman:
                // 1 is sent as the sex value; the head image and the scale animation move to the
                // woman icon.
                sex = 1;
                head.setBackground(getResources().getDrawable(R.mipmap.women));
                sexWoman.startAnimation(scaleAni);
                sexMan.clearAnimation();
                break;
            case R.id.sexMan:
                // 0 is sent as the sex value; the head image and the animation move to the man
                // icon.
                sex = 0;
                head.setBackground(getResources().getDrawable(R.mipmap.man));
                sexMan.startAnimation(scaleAni);
                sexWoman.clearAnimation();
                break;
            case R.id.getVer:
                gregister_et_verify();
                break;
            case R.id.register_btn_submit:
                // An exception thrown while building or sending the registration is printed
                // instead of ending the activity.
                try {
                    doRegister();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.regist_check_txt:
                doCheck(v);
                break;
            case R.id.deal:
                // Opens ContactActivity with the extra "from" set to 2.
                Intent intent = new Intent(this, ContactActivity.class);
                intent.putExtra("from", 2);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void doCheck(View v) {

    }

    /**
     * The timer callbacks update the outer activity's getVer button directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the button's label, red background and white text, and makes it clickable
            // again.
            getVer.setText("获取验证码");
            getVer.setClickable(true);
            getVer.setTextColor(getResources().getColor(R.color.white));
            getVer.setBackgroundResource(R.mipmap.red_getvar);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Every tick keeps the button grey and unclickable and shows the whole seconds left.
            // For example, 59400 ms / 1000 shows 59, because the integer division truncates.
            getVer.setBackgroundResource(R.mipmap.gray_getvar);
            getVer.setClickable(false);
            getVer.setTextColor(getResources().getColor(R.color.black));
            getVer.setText("重新获取(" + millisUntilFinished / 1000 + ")");
        }
    }

    @Override
    public void onDestroy() {
        time.cancel();//终止计时器,防止计时器一直工作
        super.onDestroy();
    }

    /***
     * 统计时长
     */

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session timing needs onResume and onPause to be called as a pair, one in each
        // lifecycle method.
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
