/*
 * Lets the user pick brand types to filter by. onCreate sizes the status-bar spacer, wires a tap
 * on the filter area to cancel, and calls initType. initType posts an encrypted request and, on a
 * successful reply, fills typeList and a SelectGridAdapter for the grid. The confirm button turns
 * the adapter's items into a list of checked IDs through getId and returns it under the key types
 * with result code 1. The adapter is created only when the reply arrives, so confirm does nothing
 * until then.
 */
package com.pelnodor.yugou.ui.beside;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.SelectGridAdapter;
import com.pelnodor.yugou.entity.TypeAr;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.CustomFontTextView;
import com.pelnodor.yugou.views.ScrollGridView;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CheckTypeActivity extends AppCompatActivity {

    private int height;
    private TextView textView_title;
    private  CustomFontTextView enter;//确定
    private ScrollGridView brandType;
    private LinearLayout linearLayout1;//筛选布局
    private List<TypeAr> typeList;
    private ArrayList<Integer> types;
    SelectGridAdapter selectGridAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // height is the status bar height from API 19, when the bar is made translucent, and 0
            // before that, so the spacer collapses on older versions.
            height = ZZScUtil.getStatusBarHeight(this);
        }else{
            height = 0;
        }
        setContentView(R.layout.activity_check_type);
        types = new ArrayList<>();
        View viewHead =(View)findViewById(R.id.viewHead);
        LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams)viewHead.getLayoutParams();
        viewHeadParams.height = height;
        viewHead.setLayoutParams(viewHeadParams);

        textView_title = (TextView)findViewById(R.id.textView_title);
        enter = (CustomFontTextView)findViewById(R.id.enter);
        textView_title.setText("筛选");

        brandType =(ScrollGridView)findViewById(R.id.brandType);
        linearLayout1 =(LinearLayout)findViewById(R.id.linearLayout1);
        // Tapping linearLayout1 closes the screen as canceled, so the caller receives no types.
        linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                CheckTypeActivity.this.finish();
            }
        });

        //初始化品牌类别
        initType();
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm acts only once the grid holds at least one type; before the reply
                // arrives, or with an empty list, the tap is ignored.
                if(selectGridAdapter!=null&&selectGridAdapter.getList()!=null&&selectGridAdapter.getList().size()!=0) {
                    types = getId(selectGridAdapter.getList());
                    Intent intent = new Intent();
                    intent.putIntegerArrayListExtra("types", types);
                    // Result code 1 equals RESULT_FIRST_USER, a nonzero code. The extra carries
                    // the ID list, which is null when the first item is checked.
                    setResult(1, intent);
                    CheckTypeActivity.this.finish();
                }
            }
        });
    }
    public  void  initType(){
        // Without a network connection only a toast is shown, and the grid stays empty.
        if(!HttpUtil.isNetworkConnected(this)){
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        }else{
            JSONObject objParam = new JSONObject();
            // memberID is sent only when the stored user ID is non-empty; otherwise the encrypted
            // body is an empty JSON object.
            if(!AppSession.getUserId(this).isEmpty()){
                objParam.put("memberID", AppSession.getUserId(this));
            }
            String  CatalogParam = null;
            // If encryption throws, the stack trace is printed and CatalogParam stays null, and
            // that null is still posted as the data parameter.
            try {
                CatalogParam = AesUtil.Encrypt(objParam.toString(),"YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param=new OkHttpClientManager.Param("data", CatalogParam);
            OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>(){
                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e) {
                    DialogUtil.showToast(getApplicationContext(), getString(R.string.common_jsonnull_message ));
                }

                @Override
                public void onResponse(String response) {
                    typeList = new ArrayList<>();
                    JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                    // Only a reply whose result field passes StringUtil.isYes is used. Any other
                    // reply is dropped with no message, while a successful reply with no data
                    // array shows a failure toast.
                    if (StringUtil.isYes(obj.getString("result"))) {
                        JSONArray rowsArray = obj.getJSONArray("data");
                        if (rowsArray != null) {
                            for (int i = 0; i < rowsArray.size(); i++) {
                                TypeAr bean=new TypeAr();
                                JSONObject  object=rowsArray.getJSONObject(i);
                                bean.setId(object.getInteger("id"));
                                bean.setName(object.getString("name"));
                                typeList.add(bean);
                            }
                            // The adapter is built with the application context over the new
                            // typeList; the confirm handler later reads the checked state back
                            // through getList.
                            selectGridAdapter = new SelectGridAdapter(getApplicationContext(), typeList);
                            brandType.setAdapter(selectGridAdapter);
                            selectGridAdapter.notifyDataSetChanged();
                        }else{
                            DialogUtil.showToast(getApplicationContext(), "初始化数据失败！");
                        }
                    }
                }
            };
            String url="https://api.shop.example/front//system/Catalog/get.do";

            OkHttpClientManager.postAsyn(url, new OkHttpClientManager.Param[]{param}, resultCallback);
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

    /**
     * Collects the IDs of checked items in list order. If the first item is checked, the loop
     * stops at once and returns null, whatever else is checked. For example, with items of IDs 3,
     * 5, 7 and 9 and only 5 and 9 checked, the result is [5, 9]; with 3 also checked, it is null.
     * An empty list yields an empty list.
     */
    public ArrayList<Integer> getId(List<TypeAr> list){
        ArrayList<Integer> list1=new ArrayList<>();
        for(int i=0;i<list.size();i++){
            if(list.get(0).isCheck()){
                list1=null;
                break;
            }
            else if(list.get(i).isCheck()){
                list1.add(list.get(i).getId());
            }
        }
        return list1;
    }


}
