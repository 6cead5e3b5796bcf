/*
 * Shows the detail page of one serial, identified by the id and type extras of the launching
 * intent. init builds a header holding a wide image and a horizontal product strip, attaches empty
 * adapters, and then calls querySerial. querySerial posts the AES-encrypted id and, on success,
 * stores serialBean and calls initData, which fills the title, image, adapters and counters.
 * Sharing and liking rely on serialBean and serialId. Taps on the strip, on list rows and on the
 * comment buttons open product, full product list, comment or login screens, and go to login first
 * when no user id is stored.
 */
package com.pelnodor.yugou.ui.serial_new;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.Param;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.ResultCallback;
import com.pelnodor.yugou.ui.AllBaseActivity_new;
import com.pelnodor.yugou.ui.SpeakActivity;
import com.pelnodor.yugou.ui.SpeakOnActivity;
import com.pelnodor.yugou.ui.activity.AllProductActivity;
import com.pelnodor.yugou.ui.brand.vo.SerialContentBean;
import com.pelnodor.yugou.ui.brand.vo.SerialProductBean;
import com.pelnodor.yugou.ui.brand_new.SerialBean_new;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.ui.product_new.Product_new_Activity;
import com.pelnodor.yugou.ui.serial_new.talentSerial.Product_NewDetailAdapter;
import com.pelnodor.yugou.ui.serial_new.talentSerial.Product_NewDetailAdapter.OnProductClickListener;
import com.pelnodor.yugou.ui.serial_new.talentSerial.SerialDetialAdapter;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.WindowManagerUtil;
import com.pelnodor.yugou.util.progress.ProgressDialog;
import com.pelnodor.yugou.views.SharPopWindow;
import com.pelnodor.yugou.views.SharPopWindow.backListner;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class PelnodorSerialDetialActivity extends AllBaseActivity_new implements backListner,OnProductClickListener{
	private static final String TAG="PelnodorSerialDetialActivity";
	/**
	 * Both values default to 0 when the extra is absent; a type of 3 also shows the header entry
	 * that opens the full product list.
	 */
	private int serialId=0,type=0;
	/**
	 * Stays null until the first successful query, so shar and the like callback check it before
	 * use.
	 */
	private SerialBean_new serialBean;
	/**
	 * Replaced in initData by the bean's own list; productClick uses its size to recognise the
	 * trailing item.
	 */
	private List<SerialProductBean> listProductBean;
	private List<SerialContentBean> listPicture;
	private Product_NewDetailAdapter product_newDetailAdapter;
	private SerialDetialAdapter serialDetialAdapter;
	private LinearLayoutManager layoutManager;
	private Dialog dialog;
	@Bind(R.id.linerzan)RelativeLayout zan;
	@Bind(R.id.list)ListView list;
	@Bind(R.id.goSpeak)TextView goSpeak;
	@Bind(R.id.viewHead)View viewHead;
	@Bind(R.id.imageView_back)ImageView imageViewBack;
	@Bind(R.id.linearLayout1)LinearLayout linearLayout1;
	@Bind(R.id.textView_title)TextView textViewTitle;
	@Bind(R.id.imageView_setting)ImageView imageViewSetting;
	@Bind(R.id.setting_text)TextView settingText;
	@Bind(R.id.num)TextView num; 
	@Bind(R.id.speakNum)TextView speakNum;
	private ImageView imageView1;
	private RecyclerView mRecyclerView;
	@Bind(R.id.linearLayout2)LinearLayout linearLayout2;
	@Bind(R.id.headCenter)LinearLayout headCenter;
	@OnClick(R.id.imageView_setting) void shar(){
		SharPopWindow popWindow = new SharPopWindow(this);
		popWindow.setOnItemClickListener(this);
		// The share URL is set before the null check, but the popup is only shown once the serial
		// has loaded.
		popWindow.setUrl("http://h5.serial-shop.example/new/weserial.htm?serialid="+serialId);
		if(serialBean==null)return;
		popWindow.setSharContent(serialBean.getTitle());
		popWindow.setImageUrl(StringUtil.setText(serialBean.getWxSmallImgPath()));
		popWindow.setSharTitle("欲购 YUGOU 新品资讯");
		popWindow.showAsDropDown(getWindow().getDecorView());
	}
	@OnClick(R.id.linearLayout1) void onFinish(){finish();}
	@OnClick(R.id.linerzan) void zan(){
			// The like view is made unclickable before the request is sent, so further taps do not
			// post another like.
			zan.setClickable(false);
			likeNew(serialId);
	}
	@OnClick(R.id.speak) void speak(){
		Intent intent = new Intent();
        // 判断用户登录状态
        if (AppSession.getUserId(this).isEmpty()) {
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        } else {
        	intent.setClass(this,SpeakActivity.class);
        	// The id goes out as a String here, while the product screens receive it as an int.
        	intent.putExtra("id", serialId+"");
        	startActivity(intent);
        }
	}
	@OnClick(R.id.goSpeak)  void setGoSpeak(){
		if(StringUtil.isEmpty(AppSession.getUserId(this))){
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		}else{
			Intent intent = new Intent(this,SpeakOnActivity.class);
			intent.putExtra("from", 1);
			intent.putExtra("id",serialId+"");
			startActivity(intent);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serial_detial);
		ButterKnife.bind(this);
		// isShowAll and setHeadHeight come from AllBaseActivity_new.
		isShowAll=true;
		setHeadHeight();
		init();
	}
	private RelativeLayout exp;
	private ViewStub exper_serial_viewStub;
	public void init(){
		serialId=getIntent().getIntExtra("id", 0);
		type=getIntent().getIntExtra("type", 0);
		dialog=ProgressDialog.getProgressDialogInstance(this, false);
		// The header is inflated with no parent and becomes the ListView's header in a later step.
		View view =LayoutInflater.from(this).inflate(R.layout.detail_head_new, null);
		imageView1=(ImageView) view.findViewById(R.id.imageView1);
		exp=(RelativeLayout) view.findViewById(R.id.exp);
		if(type==3){
			exp.setVisibility(View.VISIBLE);
			exp.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PelnodorSerialDetialActivity.this,Product_new_Activity.class);
					intent.putExtra("id", serialId);
					intent.putExtra("type", type);
					// setClass replaces the component given to the constructor, so this intent
					// opens AllProductActivity with the id and type.
					intent.setClass(PelnodorSerialDetialActivity.this, AllProductActivity.class);
					startActivity(intent);
				}
			});
		}
		
		// The cast requires imageView1's parent in detail_head_new to be a RelativeLayout.
		RelativeLayout.LayoutParams relativeParams=(RelativeLayout.LayoutParams) imageView1.getLayoutParams();
		relativeParams.width=WindowManagerUtil.getWith(this);
		// The height is 5/9 of the screen width, computed in integer math: a 1080 px width gives
		// 600 px and a 720 px width gives 400 px.
		relativeParams.height=WindowManagerUtil.getWith(this)*5/9;
		imageView1.setLayoutParams(relativeParams);
		mRecyclerView=(RecyclerView) view.findViewById(R.id.product_list);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
		mRecyclerView.setLayoutManager(layoutManager);
		// Passing false makes the header non-selectable, and it takes list position 0, so content
		// rows start at position 1.
		list.addHeaderView(view, null, false);
		
		listProductBean=new ArrayList<SerialProductBean>();
		product_newDetailAdapter=new Product_NewDetailAdapter(this,listProductBean);
		mRecyclerView.setAdapter(product_newDetailAdapter);
		product_newDetailAdapter.setOnProductClickListener(this);
		
		listPicture=new ArrayList<SerialContentBean>();
		serialDetialAdapter=new SerialDetialAdapter(this,listPicture);
		list.setAdapter(serialDetialAdapter);
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e(TAG, position+"");
				// position 0 is the header view
				if(listPicture.get(position - 1).getProductId()!=0){
				Intent intent = new Intent(PelnodorSerialDetialActivity.this, Product_new_Activity.class);
				intent.putExtra("type", type);
				intent.putExtra("productId", String.valueOf(listPicture.get(position - 1).getProductId()));
				intent.putExtra("id", serialId);
				startActivity(intent);
				}
			}
		});
		
		// The query runs only after both adapters exist, because initData hands its lists to them.
		querySerial();
	
	}
	public void querySerial(){
		// When offline, only a toast is shown; no dialog opens and nothing is requested.
		if(!HttpUtil.isNetworkConnected(PelnodorSerialDetialActivity.this)){
			DialogUtil.showToast(PelnodorSerialDetialActivity.this,getString(R.string.common_internet_message));
		}else{
			dialog.show();
			JSONObject object =new JSONObject();
			// The request body is the JSON object {"id": serialId}, encrypted and sent as the form
			// parameter "data".
			object.put("id", serialId);
			String postStr = null;
			try {
			postStr = AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B").toString();
			} catch (Exception e) {
			e.printStackTrace();
			}
			Param param=new Param("data",postStr);
			ResultCallback<String> callback=new ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					DialogUtil.showToast(PelnodorSerialDetialActivity.this,getString(R.string.common_jsonnull_message));
					// The dialog is closed only if it is still showing, so a second dismiss is
					// avoided.
					if(dialog.isShowing())dialog.dismiss();
				}
				@Override
				public void onResponse(String response) {
					JSONObject obj = null;
					try {
					// If parsing fails, obj stays null and the generic error toast below is shown.
					obj = JSON.parseObject(StringUtil.convertString(response));
					} catch (Exception e) {
					e.printStackTrace();
					}
					// The dialog closes on every response, before the result is checked.
					if(dialog.isShowing())dialog.dismiss();
					if(obj!=null){
						// Only a result value accepted by StringUtil.isYes leads to mapping "data"
						// into SerialBean_new; any other result shows the server's "msg" text.
						if(StringUtil.isYes(obj.getString("result"))){
							JSONObject dataObject = obj.getJSONObject("data");
							serialBean=JSON.toJavaObject(dataObject, SerialBean_new.class);
							initData();
						}else DialogUtil.showToast(PelnodorSerialDetialActivity.this,obj.getString("msg"));
					}else DialogUtil.showToast(PelnodorSerialDetialActivity.this,getString(R.string.common_jsonnull_message));
				}
			};
			OkHttpClientManager.postAsyn("http://api.serial-shop.example/front/serial/Info/get.do", new Param[]{param}, callback);
			
		}
		
	}
	public void initData(){
		textViewTitle.setText(""+serialBean.getTitle());
		ImageLoader.getInstance().displayImage("http://img.serial-shop.example/"+serialBean.getWxBigImgPath(), imageView1, DisplayImageOptionsUtil.getDisplayImageOptions());
		// listPicture is re-pointed at the bean's list, so the row click handler indexes the same
		// list the adapter displays.
		listPicture=serialBean.getSerialContentList();
		serialDetialAdapter.setData(listPicture);
		
		// The same re-pointing keeps productClick's size check and get call in step with the
		// strip's data.
		listProductBean=serialBean.getSerialProductList();
		product_newDetailAdapter.setData(listProductBean);
		
		num.setText(""+serialBean.getLikeCount());
		// The comment-count badge is hidden when the count is 0 and shown otherwise.
		speakNum.setVisibility(serialBean.getCommentCount()==0?View.GONE:View.VISIBLE);
		speakNum.setText(""+serialBean.getCommentCount());
	}
	/**
	 * Builds the same encrypted {"id": ...} body as querySerial but posts it to the like endpoint,
	 * without showing the progress dialog.
	 */
	private void likeNew(int brandNewsId){
		if(!HttpUtil.isNetworkConnected(this)){
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
		}else{
			JSONObject object =new JSONObject();
			object.put("id", brandNewsId);
			String postStr = null;
			try {
			postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
			} catch (Exception e) {
			e.printStackTrace();
			}
			Param param=new Param("data",postStr);
			ResultCallback<String> callBack=new ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					DialogUtil.showToast(PelnodorSerialDetialActivity.this, getString(R.string.common_jsonnull_message));
				}
				@Override
				public void onResponse(String response) {
					// DialogUtil.dismissLoading runs on every response before the result is
					// checked.
					DialogUtil.dismissLoading();
					JSONObject object = null;
					try {
					object = JSON.parseObject(StringUtil.convertString(response));
					} catch (Exception e) {
					e.printStackTrace();
					}
					if(object!=null&&StringUtil.isYes(object.getString("result"))){
						// The shown count is the loaded like count plus one, so 12 becomes 13.
						// serialBean itself is not updated, so the value is always derived from
						// the loaded count.
						if(serialBean!=null)num.setText(""+(serialBean.getLikeCount()+1));
					}else DialogUtil.showToast(PelnodorSerialDetialActivity.this, "初始化数据失败！");
				}
			};
			OkHttpClientManager.postAsyn("http://api.serial-shop.example/front/serial/Like/like.do", new Param[]{param}, callBack);
		}
	}
	@Override
	public void hide() {
		
	}
	@Override
	public void productClick(int position) {
		Intent intent = new Intent(this,Product_new_Activity.class);
		// the item after the last product opens the full product list
		if(position==listProductBean.size()){
			// For example, with 4 products, positions 0 to 3 open a single product and position 4
			// lands here.
			intent.putExtra("id",serialId);
			intent.putExtra("type", type);
			intent.setClass(this, AllProductActivity.class);
			startActivity(intent);
		}else{
			intent.putExtra("type", type);
			// The product id goes out as a String, the same form the content-row click uses.
			intent.putExtra("productId", String.valueOf(listProductBean.get(position).getProductId()));
			intent.putExtra("id", serialId);
			startActivity(intent);
		}
	}
	
}
