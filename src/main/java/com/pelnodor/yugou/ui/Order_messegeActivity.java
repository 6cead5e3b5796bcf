/*
 * Shows one Message that arrives as the Serializable intent extra "message". onCreate makes the
 * status bar translucent on Android 4.4 and later and sizes a header spacer to match, then init
 * fills the title, type, date, icon and content from the message. The icon in the header's setting
 * slot closes the screen, and onResume and onPause report the screen to Umeng analytics.
 */
package com.pelnodor.yugou.ui;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.Message;
import com.pelnodor.yugou.util.ZZScUtil;
import com.umeng.analytics.MobclickAgent;

public class Order_messegeActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView image1;
    private TextView orderMessege;
    private TextView messageText;
    private Message message;
    private TextView year;

    private TextView textView_title;
    private ImageView imageView_back;
    private ImageView imageView_setting;
    /**
     * Pixel height given to the viewHead spacer: the status bar height on KitKat and later,
     * otherwise 0 so the spacer takes no room.
     */
    private int height;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4以上版本
            Window window = getWindow();
            // With a translucent status bar the layout draws underneath it, so the spacer sized
            // below pushes the content down by exactly the bar's height.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            height = ZZScUtil.getStatusBarHeight(this);
        } else {
            height = 0;
        }
        setContentView(R.layout.activity_order_messege);
        View tou = (View) findViewById(R.id.viewHead);
        LinearLayout.LayoutParams tou_Params = (LinearLayout.LayoutParams) tou.getLayoutParams();
        tou_Params.height = height;
        tou.setLayoutParams(tou_Params);
        // init reads this field, so it must be set before init runs; the intent must carry extras
        // holding a "message" entry.
        message = (Message) getIntent().getExtras().getSerializable("message");
        init();


    }
    public void init(){
        orderMessege=(TextView)findViewById(R.id.orderMessege);
        year=(TextView)findViewById(R.id.year);
        messageText=(TextView) findViewById(R.id.messageText);
        orderMessege.setText(message.getStringType());
        year.setText(message.getCreateDate());
        textView_title=(TextView)findViewById(R.id.textView_title);
        imageView_back=(ImageView)findViewById(R.id.imageView_back);
        imageView_setting=(ImageView)findViewById(R.id.imageView_setting);
        image1=(ImageView)findViewById(R.id.image1);
        // The back arrow is hidden, so the setting image, shown with the cacle drawable, is the
        // screen's only close control.
        imageView_back.setVisibility(View.GONE);
        textView_title.setText("我的消息");
        image1.setImageDrawable(getIcon(message.getType()));
        imageView_setting.setImageDrawable(getResources().getDrawable(R.mipmap.cacle));
        imageView_setting.setVisibility(View.VISIBLE);
        imageView_setting.setOnClickListener(this);
        messageText.setText(message.getMsgContent());
    }
    @Override
    public void onClick(View v) {
        // Only the setting image registers this listener, so any other id does nothing.
        switch (v.getId()){
            case R.id.imageView_setting:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng pairs this call with MobclickAgent.onPause to time how long the screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * Type 1 gives the system icon, 2 the order icon and 3 the wallet icon; any other value, such
     * as 0, also gets the system icon, so the result is never null.
     */
    public Drawable getIcon(int type) {
        Drawable bitmap = null;
        switch (type) {
            case 1:
                bitmap = getResources().getDrawable(R.mipmap.system_message);
                break;
            case 2:
                bitmap = getResources().getDrawable(R.mipmap.order_message);
                bitmap = getResources().getDrawable(R.mipmap.order_message_red);
                break;
            case 3:
                bitmap = getResources().getDrawable(R.mipmap.wallet_message);
                break;
            default:
                bitmap = getResources().getDrawable(R.mipmap.system_message);
        }
        return bitmap;
    }
}
