/*
 * Lists the stores that can supply one product variant and hands the chosen one back. onCreate
 * binds CheckBrandAdapter to the stores list, then queryStores posts the variant and the "center"
 * extra and refills that list when the reply succeeds. Tapping a row sets that store as the
 * "store" result, posts the store event on EventBus and closes the screen; the title bar closes it
 * with no result.
 */
package com.pelnodor.yugou.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.CheckBrandAdapter;
import com.pelnodor.yugou.entity.Inventory;
import com.pelnodor.yugou.entity.Store;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.squareup.okhttp.Request;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 换一家门店自提：列出有这件商品的门店，选中的门店作为 store 返回，并以事件 "qqq:门店id" 告诉 BuyNowActivity
 */
public class IcBrandCheckStoreActivity extends Activity {

    /**
     * The same list object is given to the adapter and refilled in place by the reply, so it must
     * not be reassigned.
     */
    private List<Store> stores = new ArrayList<Store>();
    private CheckBrandAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_store);
        ((TextView) findViewById(R.id.textView_title)).setText("选择门店");
        findViewById(R.id.linearLayout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.store_list);
        adapter = new CheckBrandAdapter(this, stores);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("store", stores.get(position)));
                // BuyNowActivity takes the picked store as the event "qqq:storeId"
                EventBus.getDefault().post("qqq:" + stores.get(position).getId());
                finish();
            }
        });
        queryStores();
    }

    private void queryStores() {
        // The "inventory" extra is required: the product id, colour as productTypeId, size as
        // productStandardId and the count to buy are all read from it.
        Inventory inventory = (Inventory) getIntent().getSerializableExtra("inventory");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("productId", inventory.getProductId());
        jsonObject.put("productTypeId", inventory.getColorId());
        jsonObject.put("productStandardId", inventory.getSizeId());
        jsonObject.put("buyCount", inventory.getBuyCount());
        jsonObject.put("center", getIntent().getStringExtra("center"));
        String params = null;
        try {
            // The request JSON is AES-encrypted and sent as the single form field "data".
            params = AesUtil.Encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", params);
        OkHttpClientManager.postAsyn("https://api.shop.example/front/product/storeList.do",
                new OkHttpClientManager.Param[]{param}, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // On a failed call only a toast shows; the list stays as it was, which is
                        // empty on the first load.
                        DialogUtil.showToast(IcBrandCheckStoreActivity.this, getString(R.string.common_jsonnull_message));
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                        // A reply whose result is not yes changes nothing and shows no message.
                        if (StringUtil.isYes(obj.getString("result"))) {
                            // Cleared and refilled in place, then notifyDataSetChanged makes the
                            // adapter redraw from the new contents.
                            stores.clear();
                            stores.addAll(JSON.parseArray(obj.getString("data"), Store.class));
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
