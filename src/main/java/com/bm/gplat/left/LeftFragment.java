/*
 * Side-menu fragment. On injection init it sizes the list to half the window height, requests the
 * category dictionary from the server with AES-encrypted parameters, and builds data with a fixed
 * "首页" entry at index 0. When a non-empty reply arrives, it appends one entry per category,
 * creates the click array sized to data, and sets a new LeftAdapter. Tapping a row marks it as the
 * only selected row, opens LeftCommodityActivity with that row's ID for every row but the first,
 * and posts "5" on the default EventBus. The bottom layouts open the rate, service, settings and
 * about screens.
 */
package com.bm.gplat.left;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.android.pc.ioc.view.listener.OnItemLongClick;
import com.android.pc.util.Handler_Inject;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.brands.LeftCommodityActivity;
import com.bm.gplat.login.RegistrationAgreementActivity;
import com.bm.gplat.setting.SettingActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.util.WindowManagerUtil;
import com.pelnodor.yugou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LeftFragment extends BaseFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Saves the inflater into the BaseFragment field.
        this.inflater = inflater;
        
        View rootView = inflater.inflate(
                R.layout.activity_left, container, false);
        // Binds the annotated views and listeners against rootView; init relies on home_list being
        // bound by this call.
        Handler_Inject.injectFragment(this, rootView);

        return rootView;
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@InjectInit
    private void init(){
		ViewGroup.LayoutParams para = null;  
		para = home_list.getLayoutParams();  
		// For example, a window height of 1280 gives the list a height of 640.
		para.height = WindowManagerUtil.getHeight(activity)/2;  
		home_list.setLayoutParams(para);
    	getHomeList();
    	// data is created here with the home entry at index 0, and clicks treats position 0 as
    	// home.
    	data=new ArrayList<Map<String,String>>();
    	Map<String, String> map=new HashMap<String, String>();
    	map.put("name", "首页");
    	map.put("ID", "0");
    	data.add(map);
    	eventBus.register(this);
	}
	
	private void getHomeList(){
		if (!HttpUtil.isNetworkConnected(activity)) {
			DialogUtil.showToast(activity,activity.getString(R.string.common_internet_message));
		}else {
			DialogUtil.showLoading(activity);
			//请求地址
			String url1="http://api.shop.example:8081/front/systemDictionaryAll.do";
			
			AjaxParams params=new AjaxParams();
			JSONObject object=new JSONObject();
			// The request asks for pid 2 sorted ascending by orderList. It is serialized to JSON
			// and encrypted into the single "data" parameter. If encryption throws, the post goes
			// out without "data".
			object.put("pid", "2");
			object.put("order", "asc");
			object.put("sort", "orderList");
			try {
	    		params.put("data",AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
			
			FinalHttp fh = new FinalHttp();
			fh.post(url1, params, new AjaxCallBack<String>(activity) {
		        @Override
		        public void onSuccess(String t) {
		        	DialogUtil.dismissLoading();
		          
		        	JSONObject obj=null;
		        	try {
		        		// A parse failure leaves obj null, which falls through to the generic
		        		// message below.
		        		obj=JSON.parseObject(StringUtil.convertString(t));
		        	} catch (Exception e) {
		        		e.printStackTrace();
		        	}
		        	if (obj!=null) {
		        		// When the result flag is not accepted by isYes, the server's own message
		        		// is toasted instead.
		        		if (StringUtil.isYes(obj.getString("result"))) {
		        			JSONArray productList=obj.getJSONArray("data");
		        			// With an empty category list no adapter is created, and the list
		        			// shows nothing.
		        			if (productList.size() > 0) {
		        				for (int i = 0; i < productList.size(); i++) {
		        					JSONObject object2 = productList.getJSONObject(i);
		        					Map<String, String> map=new HashMap<String, String>();
		        					map.put("name", object2.getString("valueInfo"));
		        					map.put("ID", object2.getString("cid"));
		        					data.add(map);
		        				}
		        				
		        				// Sized to data, including the home entry. For example, 3
		        				// categories give 4 entries, all false.
		        				click=new Boolean[data.size()];
		        				for (int i = 0; i < data.size(); i++) {
		        					click[i]=false;
		        				}
		        				
		        				adapter=new LeftAdapter(activity, eventBus, data, click);
		        				home_list.setAdapter(adapter);
		        			}
		        			
		        		}else {
		        			DialogUtil.showToast(activity, obj.getString("message"));
		        			
		        		}
		        	}else {
		        		DialogUtil.showToast(activity, activity.getString(R.string.common_jsonnull_message));
		        		
		        	}
		          
		        }
		        @Override
		        public void onFailure(Throwable t, int errorNo,
						String strMsg) {
		        	DialogUtil.dismissLoading();
					DialogUtil.showToast(activity, activity.getString(R.string.common_jsonnull_message));
		        }
		    });
			
		}
	}
	
	
	
	@Override
	public void onResume() {
		// data grows beyond the home entry only in the success path that also creates click and
		// adapter, so both exist here. Returning to the menu clears any selection.
		if (data.size()>1) {
			for (int i = 0; i < data.size(); i++) {
				click[i]=false;
			}
			adapter.setClick(click);
			adapter.notifyDataSetChanged();
		}
		
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration made in init.
		eventBus.unregister(this);
	}
	
	//底部
	@InjectView(binders=@InjectBinder(listeners=OnClick.class, method = "clicksBottom"))
    RelativeLayout relativeLayout_today,layout_service,layout_site,layout_about;
    public void clicksBottom(View v){
    	switch (v.getId()) {
		case R.id.relativeLayout_today://今日汇率
			Intent intentToday=new Intent(getActivity(),ExchangeRateActivity.class);
	    	startActivity(intentToday);
			break;
		case R.id.layout_service://客服
			Intent intent=new Intent(getActivity(),RegistrationAgreementActivity.class);
	    	// Service and about open the same activity, told apart by the "data" extra: 3 for
	    	// service, 4 for about.
	    	intent.putExtra("data", 3);
	   	 	startActivity(intent);
			break;
		case R.id.layout_site://设置
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case R.id.layout_about://关于
			Intent intentAbout=new Intent(getActivity(),RegistrationAgreementActivity.class);
	    	intentAbout.putExtra("data", 4);
	   	 	startActivity(intentAbout);
			break;

		default:
			break;
		}
    	
    }
    
    //列表
    @InjectView(binders = { @InjectBinder(listeners = { OnItemClick.class,
			OnItemLongClick.class }, method = "clicks"), })
	ListView home_list;
    LeftAdapter adapter;
    
    public ArrayList<Map<String, String>> data;
    
    private Boolean[] click;

    EventBus eventBus=EventBus.getDefault();
    
    public void clicks(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
    	// Leaves exactly one row selected, the tapped one.
    	for (int i = 0; i < data.size(); i++) {
    		if (i==position) {
    			click[i]=true;
    		}else {
    			click[i]=false;
    		}
		}
    	
    	adapter.setClick(click);
		adapter.notifyDataSetChanged();
		
		
    	// The home row only updates the selection and opens nothing.
    	if (position==0) {//首页
		}else {//分类
			Intent intent = new Intent(activity, LeftCommodityActivity.class);
			String s=data.get(position).get("ID");
			// The stored ID is parsed as an int, so a cid of "12" is passed as 12. A non-numeric
			// ID would throw NumberFormatException.
			intent.putExtra("goodsCategoryId", Integer.parseInt(data.get(position).get("ID")));
			intent.putExtra("type", 1);
			startActivity(intent);
		}
    	
    	
		// Posted after every tap, home included, once any activity has been started.
		eventBus.post("5");
	}
    
    
}
