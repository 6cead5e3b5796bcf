/*
 * Walks a three-level region tree, province, city, then area, in one list. Each tap records the
 * chosen name in picked at the current level. Below level 2 it fetches the children of the chosen
 * code, and the reply replaces names and codes and moves level on. A tap at level 2 returns all
 * three names as "province", "city" and "area" and closes the screen.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省、市、区，依次列出下一级，选到区后把 province、city、area 返回
 */
public class SearchProvinceActivity extends AppCompatActivity {

    private ListView listView;
    private List<String> names = new ArrayList<>();
    private List<String> codes = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Chosen names by level: index 0 province, 1 city, 2 area.
     */
    private String[] picked = new String[3];
    private int level = 0;
    /**
     * Level of the list being fetched; copied into level only when a reply succeeds, so a failed
     * fetch leaves the shown list and its level as they were and the user can tap again.
     */
    private int pendingLevel = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_province);
        ((TextView) findViewById(R.id.textView_title)).setText("选择地区");
        ((LinearLayout) findViewById(R.id.linearLayout1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.province_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // names and codes are filled in step, so position picks a name and its code alike.
                // Example: tapping a province at level 0 puts its name in picked[0], sets
                // pendingLevel to 1 and fetches its cities; after the reply, level is 1 and the
                // next tap fills picked[1].
                picked[level] = names.get(position);
                if (level == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("province", picked[0]);
                    intent.putExtra("city", picked[1]);
                    intent.putExtra("area", picked[2]);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    pendingLevel = level + 1;
                    getRegion(codes.get(position));
                }
            }
        });
        // The first list is the children of code 100000, fetched for level 0.
        getRegion("100000");
    }

    /**
     * 取下一级地区
     */
    private void getRegion(String parentCode) {
        JSONObject object = new JSONObject();
        object.put("parentCode", parentCode);
        String postStr = null;
        try {
            postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
        OkHttpClientManager.postAsyn("https://api.shop.example/front/cityRegionAll.do", new OkHttpClientManager.Param[]{param},
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        DialogUtil.showToast(SearchProvinceActivity.this, getString(R.string.common_jsonnull_message));
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                        if (StringUtil.isYes(obj.getString("result"))) {
                            JSONArray data = obj.getJSONArray("data");
                            // Level advances only here, together with the new rows, so level
                            // matches what the list shows.
                            level = pendingLevel;
                            names.clear();
                            codes.clear();
                            for (int i = 0; i < data.size(); i++) {
                                names.add(data.getJSONObject(i).getString("nameCn"));
                                codes.add(data.getJSONObject(i).getString("code"));
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            DialogUtil.showToast(SearchProvinceActivity.this, "数据获取失败！");
                        }
                    }
                });
    }
}
