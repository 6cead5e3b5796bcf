/*
 * Shows the brands near a location. onCreate reads the center, radius and header counts from the
 * launching intent, adds a header row with those counts and a filter button, and sends the first
 * request. The shared clientCallback fills brandList on success, then either creates the adapter
 * over that same list or tells it to refresh. The filter button opens a screen for a result; when
 * that screen returns selected types, they are kept in types and the request is sent again with
 * them. Tapping a brand opens its commodity screen with the brand ID, name and center.
 */
package com.pelnodor.yugou.ui.beside;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.ClientCallback;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.ShoppingAdapter;
import com.pelnodor.yugou.entity.ClientBean;
import com.pelnodor.yugou.ui.brand.BrandsCommodityActivity;
import com.pelnodor.yugou.ui.brand.vo.BrandBean;
import com.pelnodor.yugou.util.ClientUtil;
import com.pelnodor.yugou.util.LoadingViewHolder;
import com.pelnodor.yugou.util.ZZScUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边买买
 * 商家列表
 */

public class BesideShoppingActivity extends AppCompatActivity {

    private static final String TAG = "BesideShoppingActivity";

    @Bind(R.id.shopping_list)
    ListView mListView;
    @Bind(R.id.shopping_loading)
    View loadingView;

    private TextView headerBrandCountView;
    private TextView headerProductCountView;

    private LoadingViewHolder loadingViewHolder;
    private ShoppingAdapter adapter;

    private List<BrandBean> brandList = new ArrayList<>();
    private int radius;
    private String center;
    private  View check_type;
    private ArrayList<Integer> types;
    /**
     * Request code that ties the filter screen's result back to onActivityResult.
     */
    private final int GOCHECKTYPE=111;//跳转到筛选

    @OnClick(R.id.shopping_back)
    void onBackClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar is made translucent only from API 19, yet viewHead below is sized to the
        // status bar height on every version.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_beside_shopping);
        ButterKnife.bind(this);
        // viewHead is a spacer as tall as the status bar, so the content starts below the
        // translucent bar.
        View viewHead = findViewById(R.id.viewHead);
        RelativeLayout.LayoutParams viewHeadParams = (RelativeLayout.LayoutParams)viewHead.getLayoutParams();
        viewHeadParams.height = ZZScUtil.getStatusBarHeight(this);
        viewHead.setLayoutParams(viewHeadParams);

        Intent intent = getIntent();
        center = intent.getStringExtra("center");
        // radius falls back to 5000 when the intent carries none; the brand and product counts
        // fall back to 0.
        radius = intent.getIntExtra("radius",5000);
        int brandCount = intent.getIntExtra("brandCount",0);
        int productCount = intent.getIntExtra("productCount",0);

        View headerView = LayoutInflater.from(this).inflate(R.layout.shopping_header,null);
        // initHeaderView must run before the lines below, because it assigns the two count views
        // and check_type that they use.
        initHeaderView(headerView);


        headerBrandCountView.setText(String.valueOf(brandCount));
        headerProductCountView.setText(String.valueOf(productCount));

        check_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotoCheckType = new Intent(BesideShoppingActivity.this.getApplicationContext(),BesideCheckActivity.class);
                startActivityForResult(gotoCheckType, GOCHECKTYPE);

            }
        });

        // Passing false makes the header unselectable, but it still takes list position 0, which
        // is why item clicks subtract one. The header is added before any adapter is set, as older
        // Android versions require.
        mListView.addHeaderView(headerView,null,false);
        loadingViewHolder = new LoadingViewHolder(loadingView);
        // The first request carries no types, because types is still null here.
        requestBrandDetail(center,radius);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so position 1 maps to brandList index 0 and position n
                // maps to index n - 1.
                BrandBean brandBean = brandList.get(position - 1);
                Intent intent = new Intent(BesideShoppingActivity.this, BrandsCommodityActivity.class);
                intent.putExtra("brandId", String.valueOf(brandBean.getBrandID()));
                intent.putExtra("brandName", brandBean.getBrandName());
                intent.putExtra("center",center);
                intent.putExtra("judge",1);
                startActivity(intent);
            }
        });

    }

    /**
     * Looks up the views inside the inflated header rather than the activity layout, because the
     * header is not attached to the window yet.
     */
    private void initHeaderView(View view) {
        headerBrandCountView = (TextView)view.findViewById(R.id.shopping_header_brand_count);
        headerProductCountView = (TextView)view.findViewById(R.id.shopping_header_product_count);
        check_type= view.findViewById(R.id.check_type);
    }

    /**
     * Builds the JSON body from center and radius, adds types only when a non-empty selection
     * exists, and posts it; the answer arrives in clientCallback.
     */
    private void requestBrandDetail(String center,int radius) {

        JSONObject paramJSON = new JSONObject();
        paramJSON.put("center",center);
        paramJSON.put("radius",radius);
        if(types!=null&&types.size()!=0){
            paramJSON.put("types",types);
        }
        String url = ClientUtil.splitRequestUrl("nearBy/BrandDetail/get.do");
        ClientUtil.postRequest(url, ClientUtil.packingParams(paramJSON), clientCallback.resultCallback);
    }

    /**
     * Handles every brand request, the first load and filtered reloads alike. The list is cleared
     * and refilled in place because the adapter holds the same brandList object, so a reload
     * replaces the brands rather than appending to them. A response that is not OK leaves the list
     * and the loading view as they were.
     */
    private ClientCallback clientCallback = new ClientCallback() {
        @Override
        protected void onSuccess(ClientBean clientBean) {
            super.onSuccess(clientBean);
            if(clientBean.isOK()) {
                loadingViewHolder.loadSucc(loadingView);
                brandList.clear();
                brandList.addAll(BrandBean.toListFromJSON(clientBean.getData()));
                if(adapter == null) {
                    adapter = new ShoppingAdapter(BesideShoppingActivity.this,brandList);
                    mListView.setAdapter(adapter);
                }else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reports resume and pause to the Umeng analytics agent, so time spent on this screen is
        // counted.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a non-canceled result (0 is RESULT_CANCELED) that carries data triggers a reload
        // with the new types; a canceled return keeps the previous filter.
        if (requestCode == GOCHECKTYPE &&resultCode!=0&&data!=null) {

            types = data.getIntegerArrayListExtra("types");
            requestBrandDetail(center,radius);
        }
    }
}
