/*
 * Shows the signed-in member's delivery addresses, loaded from the server into a list. A long
 * press offers edit or delete. A tap either hands the address back to the caller or opens the
 * purchase screen, depending on the "isBack" extra. The list request and the delete request share
 * one callback. isDelete is set just before each post and tells the callback how to read the
 * reply. deletePosition, set by the context menu, picks the row to drop. A successful add or edit
 * screen result reloads the whole list.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.ConsigneeAdapter;
import com.pelnodor.yugou.entity.ConsigneeBean;
import com.pelnodor.yugou.entity.product.BrandGoods;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理
 */

public class ManagerAddressActivity extends AppCompatActivity
{
    private static final String TAG = "ManagerAddressActivity";

    /**
     * Shared by the add and edit launches, so onActivityResult reloads the list after either one.
     */
    private static final int REQUEST_ADD_UPDATE_ADDRESS_CODE = 0x111;

    @Bind(R.id.address_list)
    ListView addressListView;
    private List<ConsigneeBean> consigneeList = new ArrayList<>();
    private ConsigneeAdapter adapter;

    /**
     * Written by requestAddress and deleteAddress right before posting, and read when a reply
     * arrives. The reply is read by the flag's value at arrival, not by which request sent it.
     */
    private int isDelete = 0; //0 请求，1删除操作
    /**
     * Set by onContextItemSelected for both edit and delete; it stays -1 until a menu item is
     * first chosen.
     */
    private int deletePosition = -1;
    /**
     * Taken from the "isBack" extra. Only 0 and 2 give a row tap any effect; the default -1 and
     * other values make taps do nothing.
     */
    private int isBack = -1;   //是否需要返回值

    /**
     * Status bar height on API 19 and up, otherwise 0. It sizes the viewHead spacer so the content
     * starts below the translucent status bar.
     */
    private int height;

    private BrandGoods product;
    private String productJson;
    private int productId;
    private String center;

    @OnClick(R.id.address_back)
    void onBackClick()
    {
        finish();
    }

    @OnClick(R.id.address_add)
    void onAddClick()
    {
        Intent addIntent = new Intent(ManagerAddressActivity.this, UpdateOrAddAddressActivity.class);
        startActivityForResult(addIntent, REQUEST_ADD_UPDATE_ADDRESS_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices skip it and get no spacer.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams
                .FLAG_TRANSLUCENT_STATUS);
            height = ZZScUtil.getStatusBarHeight(this);
        } else height = 0;
        setContentView(R.layout.activity_manager_address);
        View viewHead = findViewById(R.id.viewHead);
        // This cast requires viewHead's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        viewHeadParams.height = height;
        viewHead.setLayoutParams(viewHeadParams);
        // Must follow setContentView so the views exist. addressListView is null until here, so
        // registerForContextMenu and the click listener must come after it.
        ButterKnife.bind(this);

        isBack = getIntent().getIntExtra("isBack", -1);

        // A long press on a row opens the menu from onCreateContextMenu. Its
        // AdapterContextMenuInfo carries the row position.
        registerForContextMenu(addressListView);

        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (isBack == 0) { //返回到上一个界面
                    Intent intent = new Intent();
                    // The caller gets RESULT_OK with the chosen ConsigneeBean under "consignee".
                    intent.putExtra("consignee", consigneeList.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (isBack == 2) { //返回到购买界面
                    Intent intent = getIntent();
                    // The product JSON and id arrive from the caller and are passed through
                    // unchanged to BuyActivity.
                    productJson = intent.getExtras().getString("product");
                    productId = intent.getExtras().getInt("productId");

                    // Longitude comes first, e.g. lng "116.4" and lat "39.9" give "116.4,39.9".
                    center = consigneeList.get(position).getLng() + "," + consigneeList.get(position).getLat();
                    Intent buyIntent = new Intent();
                    buyIntent.putExtra("consignee", consigneeList.get(position));
                    buyIntent.putExtra("product", productJson);
                    buyIntent.putExtra("center", center);
                    buyIntent.putExtra("productId", productId);
                    buyIntent.setClass(ManagerAddressActivity.this, BuyActivity.class);
                    // When BuyActivity answers request 0x237 with result code 1, onActivityResult
                    // closes this screen as well.
                    startActivityForResult(buyIntent, 0x237);
                }
            }
        });

        requestAddress();
    }

    /**
     * Reloads the list: it encrypts {"memberId": user id} with AesUtil and posts it as the "data"
     * form field. If encryption throws, postStr stays null and the post is still sent.
     */
    private void requestAddress()
    {
        isDelete = 0;
        JSONObject json = new JSONObject();
        json.put("memberId", AppSession.getUserId(this));
        String postStr = null;
        try
        {
            postStr = AesUtil.Encrypt(json.toString(), "YOUR_AES_KEY_16B").toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        OkHttpClientManager.Param parm = new OkHttpClientManager.Param("data", postStr);
        OkHttpClientManager.postAsyn("http://api.store.example/front/member/DeliveryAddressAjaxPage.do", new OkHttpClientManager.Param[]{parm}, managerCallback);
    }

    /**
     * Deletes on the server by consignee id. The local row is removed only when the callback sees
     * a success reply.
     */
    private void deleteAddress(int id)
    {
        isDelete = 1;
        JSONObject json = new JSONObject();
        json.put("id", id);
        String postStr = null;
        try
        {
            postStr = AesUtil.Encrypt(json.toString(), "YOUR_AES_KEY_16B").toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        OkHttpClientManager.Param parm = new OkHttpClientManager.Param("data", postStr);
        OkHttpClientManager.postAsyn("http://api.store.example/front/member/DeliveryAddressDelete.do", new OkHttpClientManager.Param[]{parm}, managerCallback);
    }

    /**
     * Runs for both the list and delete requests. Errors are ignored, so a failed request leaves
     * the list as it was.
     */
    private OkHttpClientManager.ResultCallback<String> managerCallback = new OkHttpClientManager.ResultCallback<String>()
    {
        @Override
        public void onError(Request request, Exception e)
        {
        }

        @Override
        public void onResponse(String response)
        {
            JSONObject obj = JSON.parseObject(StringUtil.convertString(response));

            // List replies count as success with result 0, while delete replies count as success
            // with result 1.
            if (isDelete == 0)
            {
                if (obj.getInteger("result") == 0)
                {
                    // Refills the same list object the adapter holds, so notifyDataSetChanged is
                    // enough to redraw.
                    consigneeList.clear();
                    // Rows are read from data.rows; each row's id, contact, phone, region, address
                    // and coordinates map onto one ConsigneeBean.
                    JSONArray rows = obj.getJSONObject("data").getJSONArray("rows");
                    for (int i = 0; i < rows.size(); i++)
                    {
                        ConsigneeBean consigneeBean = new ConsigneeBean();
                        JSONObject con = rows.getJSONObject(i);

                        consigneeBean.setConsigneeId(con.getInteger("id"));
                        consigneeBean.setConsignee(con.getString("linkMan"));
                        consigneeBean.setPhoneNumber(con.getString("mobile"));
                        consigneeBean.setProvince(con.getString("province"));
                        consigneeBean.setCity(con.getString("city"));
                        consigneeBean.setArea(con.getString("area"));
                        consigneeBean.setAddress(con.getString("address"));

                        consigneeBean.setLat(con.getString("lat"));
                        consigneeBean.setLng(con.getString("lng"));

                        consigneeList.add(consigneeBean);
                    }
                    // The adapter is created on the first successful load and reused after that.
                    if (adapter == null)
                    {
                        adapter = new ConsigneeAdapter(ManagerAddressActivity.this, consigneeList);
                        addressListView.setAdapter(adapter);
                    } else adapter.notifyDataSetChanged();
                }
            } else if (obj.getInteger("result") == 1)
            {
                // Removes by index, using the row chosen in the context menu.
                consigneeList.remove(deletePosition);
                adapter.notifyDataSetChanged();
                Log.e(TAG, "删除成功");
            }
        }
    };

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Item id 0 is edit and 1 is delete, matching the checks in onContextItemSelected.
        menu.add(0, 0, 0, "编辑");
        menu.add(0, 1, 0, "删除");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        //设置上下文菜单，长按进行弹出
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // The position indexes consigneeList directly, since the plain ListView has no header
        // rows.
        deletePosition = menuInfo.position;
        ConsigneeBean consigneeBean = consigneeList.get(deletePosition);
        if (item.getItemId() == 1)
        {
            deleteAddress(consigneeBean.getConsigneeId());
        } else if (item.getItemId() == 0)
        {
            Intent intent = new Intent(ManagerAddressActivity.this, UpdateOrAddAddressActivity.class);
            intent.putExtra("consignee", consigneeBean);
            // The edit screen receives the current bean and uses the add request code, so saving
            // also triggers a reload.
            startActivityForResult(intent, REQUEST_ADD_UPDATE_ADDRESS_CODE);
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK from the add/edit screen reloads the list from the server instead of patching
        // it locally.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_UPDATE_ADDRESS_CODE:
                    requestAddress();
                    break;

                default:
                    break;
            }
        } else if (resultCode == 1) {
            switch (requestCode) {
                case 0x237:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause for Umeng session tracking.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
