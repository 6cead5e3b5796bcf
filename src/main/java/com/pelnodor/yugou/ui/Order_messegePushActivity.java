/*
 * Shows the details of a single message whose int id arrives in the launching intent's "messageId"
 * extra. onCreate sizes the status-bar spacer, init binds the text views and title bar, and then
 * queryMessage posts the encrypted id. Its callback builds a Message from the response's "data"
 * object and writes the type text, the creation date and the content into the three text views.
 * The icon on the right of the title bar closes the screen.
 */
package com.pelnodor.yugou.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.Message;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.umeng.analytics.MobclickAgent;

public class Order_messegePushActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView orderMessege;
    private TextView messageText;
    /**
     * Set only in onResponse, when a successful reply arrives.
     */
    private Message message;
    private TextView year;

    private TextView textView_title;
    private ImageView imageView_back;
    private ImageView imageView_setting;
    private int height;
    /**
     * Read from the intent extras; getInt returns 0 when the key is absent, though getExtras()
     * must not return null.
     */
    private int messageId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a translucent status bar, the spacer below takes the status bar's height so the
        // title bar is not drawn under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上版本
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            height = ZZScUtil.getStatusBarHeight(this);
        } else {
            height = 0;
        }
        setContentView(R.layout.activity_order_messege);
        View tou = (View) findViewById(R.id.viewHead);
        // The cast requires viewHead to sit directly inside a LinearLayout.
        LinearLayout.LayoutParams tou_Params = (LinearLayout.LayoutParams) tou.getLayoutParams();
        tou_Params.height = height;
        tou.setLayoutParams(tou_Params);
        messageId=getIntent().getExtras().getInt("messageId");
        init();
        // Runs after init, so the text views are bound before the async callback writes into them.
        queryMessage(messageId);

    }
    public void init(){
        orderMessege=(TextView)findViewById(R.id.orderMessege);
        year=(TextView)findViewById(R.id.year);
        messageText=(TextView) findViewById(R.id.messageText);
        textView_title=(TextView)findViewById(R.id.textView_title);
        imageView_back=(ImageView)findViewById(R.id.imageView_back);
        imageView_setting=(ImageView)findViewById(R.id.imageView_setting);
        imageView_back.setVisibility(View.GONE);
        textView_title.setText("我的消息");
        // The back arrow is hidden and the right-hand icon acts as the close button handled in
        // onClick.
        imageView_setting.setImageDrawable(getResources().getDrawable(R.mipmap.cacle));
        imageView_setting.setVisibility(View.VISIBLE);
        imageView_setting.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView_setting:
                finish();
                break;
        }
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
    public void queryMessage(int id) {
        if (!HttpUtil.isNetworkConnected(this)) {
            // When offline, only a toast is shown and the text views keep their layout defaults.
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        } else {
            JSONObject object = new JSONObject();
            object.put("id", id);
            String postStr = null;
            try {
                // As on the message list screen, the JSON {id} is encrypted with AesUtil and sent
                // as the form field "data".
                postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e) {
                    DialogUtil.showToast(Order_messegePushActivity.this, getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {
                    JSONObject object = JSON.parseObject(StringUtil.convertString(response));
                    // Success is judged by StringUtil.isYes on the "result" field of the converted
                    // and parsed response.
                    if (StringUtil.isYes(object.getString("result"))) {
                         message =new Message();
                        // object now points at the nested "data" object, so the following reads
                        // take the message fields from it.
                        object = object.getJSONObject("data");
                        message.setId(object.getString("id"));
                        message.setCreateDate(object.getString("createDate"));
                        message.setIsRead(object.getInteger("isRead"));
                        message.setMemberId(object.getString("memberId"));
                        message.setMsgContent(object.getString("msgContent"));
                        message.setType(object.getInteger("type"));
                        // The header shows the text that Message.getStringType gives for the type,
                        // and the view named year receives the full createDate string.
                        orderMessege.setText(message.getStringType());
                        year.setText(message.getCreateDate());
                        messageText.setText(message.getMsgContent());
                    } else {
                        // A reply whose result is not a success only shows a toast, and the views
                        // are left unchanged.
                        DialogUtil.showToast(Order_messegePushActivity.this, "后台错误");
                    }
                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/member/memberMessage.do", new OkHttpClientManager.Param[]{param}, resultCallback);
        }
    }
}
