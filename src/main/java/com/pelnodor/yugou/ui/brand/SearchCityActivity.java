/*
 * Lets the user type part of a city name, shows the matching cities from the server, and returns
 * the tapped name to the caller as the "data" extra with RESULT_OK. Each text change with
 * non-empty text posts an encrypted request. searchCallback flattens the response's city groups
 * into cityList, and the item click handler reads back from it. The callback refills cityList in
 * place, so the adapter built on the first success sees later results through
 * notifyDataSetChanged.
 */
package com.pelnodor.yugou.ui.brand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.SearchCityAdapter;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchCityActivity extends AppCompatActivity {
    private static final String TAG = "SearchCityActivity";

    @Bind(R.id.search_list)
    ListView mListView;
    @Bind(R.id.search_edit)
    EditText searchEditView;
    private SearchCityAdapter adapter;
    /**
     * This is the only list handed to the adapter. It is cleared and refilled rather than
     * replaced, so the adapter's reference stays current.
     */
    private List<String> cityList = new ArrayList<>();

    @OnClick(R.id.search_back)
    void onBackClick() {
        // 执行Activity退出动画
        onBackPressed();
    }

    private OkHttpClientManager.ResultCallback<String> searchCallback = new OkHttpClientManager.ResultCallback<String>(){

        @Override
        public void onError(Request request, Exception e) {
            Log.e(TAG,"请求城市信息出错："+e.getMessage());
        }

        @Override
        public void onResponse(String response) {
            JSONObject obj = JSON.parseObject(StringUtil.convertString(response));

            // Only a result code of 0 updates the list; any other code leaves the previous matches
            // on screen.
            if (obj.getIntValue("result") == 0) {
                cityList.clear();
                JSONArray objArray = obj.getJSONArray("data");

                // "data" is an array of groups, each holding its own "cityList" array. For
                // example, groups with 2 and 3 cities give 5 names in response order.
                for (int i = 0; i < objArray.size(); i++) {
                    JSONObject json = objArray.getJSONObject(i);
                    JSONArray cityArray = json.getJSONArray("cityList");

                    for (int j = 0; j < cityArray.size(); j++) {
                        JSONObject cJson = cityArray.getJSONObject(j);
                        cityList.add(cJson.getString("nameCn"));
                    }
                }

                // The adapter is created on the first successful response and only refreshed after
                // that.
                if (adapter == null) {
                    adapter = new SearchCityAdapter(SearchCityActivity.this, cityList);
                    mListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);
		ButterKnife.bind(this);

		// 设置输入框监听事件
		searchEditView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the field sends no request, so the last matches stay visible.
				if(s.length() > 0) {
					requestCity(s.toString());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
        // 设置ListView监听事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes cityList directly because the adapter was built on that
                // same list.
                String cityName = cityList.get(position);
                // 回传选择的城市名称
                Intent intent = new Intent();
                intent.putExtra("data", cityName);
                // The result is set before leaving, so the caller receives it when this activity
                // closes.
                setResult(RESULT_OK, intent);

                // 返回页面
                onBackPressed();
            }
        });
    }

    // 通过输入的关键字匹配搜索出城市
    private void requestCity(String cityName) {
        // 组装json数据
        JSONObject cityJson = new JSONObject();
        try {
            // The name is URL-encoded inside the JSON before the whole JSON text is encrypted.
            cityJson.put("nameCn", URLEncoder.encode(cityName, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String postStr = null;

        try {
            // The encrypted JSON text becomes the single "data" form parameter of the POST.
            postStr = AesUtil.Encrypt(cityJson.toString(), "YOUR_AES_KEY_16B").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
        OkHttpClientManager.postAsyn("https://api.shop.example/front/system/city/get.do"
                , new OkHttpClientManager.Param[]{param}, searchCallback);
    }

	/**
	 * Every exit path here goes through onBackPressed, so each one plays the slide-out animation.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// 执行Activity退出动画
		overridePendingTransition(R.anim.no_anim, R.anim.slide_out);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause calls paired for each visible period.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
