/*
 * Shows the post-registration screen with a nickname box and a login button; a button press
 * disables and greys the button, reads the nickname text and then closes the screen.
 */
package com.pelnodor.yugou.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

public class RegisterSuccessActivity extends BaseActivity implements OnClickListener {

    EditText EditView_nickname;
    Button button_login;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_success);
        init();
    }

    public void init() {
        EditView_nickname = (EditText) findViewById(R.id.EditView_nickname);
        button_login = (Button) findViewById(R.id.button_login);
        button_login.setOnClickListener(this);
    }

    private void setNickName() {
        EditView_nickname.getText().toString();
        finish();
    }

    /**
     * Sets clickability and swaps the button background between the normal image when true and the
     * grey image when false.
     */
    private void setButtonClick(Boolean flag) {
        button_login.setClickable(flag);
        if (flag) {
            button_login.setBackgroundDrawable(getResources().getDrawable(R.mipmap.p2_1_1_2cdfgdfg));
        } else {
            button_login.setBackgroundDrawable(getResources().getDrawable(R.mipmap.login_button_gray));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_login:
                // The button is disabled before setNickName finishes the activity, so a second tap
                // during closing has no effect.
                setButtonClick(false);
                setNickName();
                break;
            default:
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
}
