package com.pelnodor.yugou.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.ui.UpdateNickNameActivity;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;

/**
 * 个人资料：头像、昵称、手机号；点昵称去改昵称
 */
public class PersonalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        ((TextView) findViewById(R.id.textView_title)).setText("个人资料");
        findViewById(R.id.linearLayout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final String nickName = getIntent().getStringExtra("nickName");
        ((TextView) findViewById(R.id.personal_nick_name)).setText(nickName);
        ((TextView) findViewById(R.id.personal_phone)).setText(getIntent().getStringExtra("phoneNumber"));
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("headerUrl"),
                (ImageView) findViewById(R.id.personal_head), DisplayImageOptionsUtil.getDisplayImageOptions());
        findViewById(R.id.personal_nick_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalActivity.this, UpdateNickNameActivity.class).putExtra("nickName", nickName));
            }
        });
    }
}
