/*
 * Screen that shows activity_serch_brand, binds its list view through Butter Knife, sets the
 * header height and a title, then reads a nameCn string from the launching intent.
 */
package com.pelnodor.yugou.ui.fragment;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.ui.AllBaseActivity_new;

public class SerchBrandActivity extends AllBaseActivity_new {

    @Bind(R.id.listView)
    ListView listView;

    private String nameCn = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_serch_brand);

        // Must come after setContentView so the listView ID can be found.
        ButterKnife.bind(this);

        setHeadHeight();
        setTitle("品牌搜索");

        // Falls back to an empty string when the key is absent, but a launch with no extras at all
        // throws here.
        nameCn = getIntent().getExtras().getString("nameCn", "");
    }


}
