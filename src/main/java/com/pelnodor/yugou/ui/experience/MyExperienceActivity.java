/*
 * Hub screen for the user's experiences. After the layout is set, ButterKnife binds the views and
 * click handlers. Each of three buttons then opens its own activity through goActivity, and the
 * header's left button closes the screen.
 */
package com.pelnodor.yugou.ui.experience;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.ui.AllBaseActivity_new;
import com.pelnodor.yugou.views.CustomFontTextView;

public class MyExperienceActivity extends AllBaseActivity_new {

    @Bind(R.id.goodText)
    CustomFontTextView goodText;

    @OnClick(R.id.myApply)
    void myApply() {
        goActivity(MyApplayEXActivity.class);

    }

    @OnClick(R.id.good)
    void good() {
        goActivity(GetExActivity.class);

    }

    @OnClick(R.id.contract)
    void contract() {
        goActivity(AllExperienceActivity.class);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_experience);
        // Binding must follow setContentView, because the views it looks up only exist once the
        // layout is inflated.
        ButterKnife.bind(this);
        setHeadHeight();
        setTitle("我的体验");
        setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
