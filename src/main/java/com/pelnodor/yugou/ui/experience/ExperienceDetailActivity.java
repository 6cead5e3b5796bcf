/*
 * Displays the experience detail layout in the shared base activity, setting its isShowAll flag to
 * false before calling setHeadHeight.
 */
package com.pelnodor.yugou.ui.experience;

import android.os.Bundle;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.ui.account.AllBaseActivity;

public class ExperienceDetailActivity extends AllBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_detail);
        isShowAll=false;
        setHeadHeight();
    }
}
