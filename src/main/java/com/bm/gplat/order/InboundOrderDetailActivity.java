/*
 * Shows one order's details and its after-sales actions. init reads the order and a status code
 * from the launching intent and sets the status label; statuses 1 and 3 also grey out the link
 * area. It then calls getOrderDetail, which posts the encrypted order id. On a "yes" result it
 * replaces orderInfo with the server copy and calls initView to append one row per order item.
 * Each row picks its after-sales controls from the item's status and reply flag: applying goes
 * through a confirmation dialog and a post, and the detail link fetches the reply and shows it in
 * a second dialog.
 */
package com.bm.gplat.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.Constants;
import com.bm.gplat.login.RegistrationAgreementActivity;
import com.bm.gplat.product.order.OrderItem;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 描述：商品订单详情
 */
@InjectLayer(R.layout.activity_indound_order_detail)
public class InboundOrderDetailActivity extends FragmentActivity {
	
	@InjectView
	LinearLayout layout_shaping_detail;
	@InjectView
	TextView textView_states,textView_serial_number,textView_logistics,textView_price; 
	@InjectView
	TextView textView_ordertime,textView_single_number,textView_phone,textView_people,textView_address; 
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toLink"))
	TextView textView_link;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toLink"))
	RelativeLayout relativeLayout_clear;
	/**
	 * Starts as an empty placeholder, is replaced by the intent's object in init and again by the
	 * server copy on a successful load, so toLink passes whichever copy is current.
	 */
	private OrderInfo orderInfo=new OrderInfo();
	/**
	 * Shared by both dialogs; opening one replaces the reference, so each dismiss call acts on the
	 * dialog opened last.
	 */
	private AlertDialog myDialog = null;
	/**
	 * Read in init for the label and again in initView to hide the apply button for statuses 1 and
	 * 3.
	 */
	private int orderStatus;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toBack"))
	LinearLayout iv_left;

	@InjectView
	TextView tv_title;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "toKefu"))
	TextView iv_right;

	@SuppressLint("NewApi")
	@InjectInit
	private void init() {
		tv_title.setText("订单详情");
		iv_right.setText("咨询");
		// getExtras() must be non-null and carry an OrderInfo under "data"; a missing
		// "orderStatus" gives 0 from getInt, which matches no case below, so the label keeps its
		// layout text and the link stays clickable.
		orderInfo=(OrderInfo) getIntent().getExtras().get("data");
		orderStatus=getIntent().getExtras().getInt("orderStatus");
		switch(orderStatus){
		case 1:
			textView_states.setText("待发货");
			relativeLayout_clear.setClickable(false);
			textView_link.setClickable(false);
			// setBackground(Drawable) needs API 16, which is why the method suppresses the NewApi
			// lint check.
			relativeLayout_clear.setBackground(getResources().getDrawable(R.drawable.hui));
			break;
		case 2:
			textView_states.setText("已发货");
			break;
		case 3:
			textView_states.setText("已完成");
			relativeLayout_clear.setClickable(false);
			textView_link.setClickable(false);
			relativeLayout_clear.setBackground(getResources().getDrawable(R.drawable.hui));
			break;
		}
		// The rows are built only after this request succeeds; when offline only a toast appears
		// and the item list stays empty.
		getOrderDetail();
	}
	  private void toBack(View view){
		  finish();
	  }
	  private void toKefu(View view){
		  Intent intent = new Intent(this, RegistrationAgreementActivity.class);
		  intent.putExtra("data", 3);
			startActivity(intent);
	  }
	  private void toLink(View view){
		  Intent intent=new Intent(this,PointLikeActivity.class);
		  intent.putExtra("data", orderInfo);
		  // Started for a result so the follow-up screen can report back through onActivityResult.
		  startActivityForResult(intent,8);
	  }
	  @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only the result code is checked, not request code 8; any child returning 8 passes 8
			// up to this screen's caller and closes this screen too.
			if(resultCode==8){
				setResult(8);
				InboundOrderDetailActivity.this.finish();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	/**
	 * 初始化界面数据
	 */
   private void initView(){
	   textView_serial_number.setText(orderInfo.getOrderSn());
	   textView_price.setText("￥"+orderInfo.getTotalAmount());
	   textView_logistics.setText(orderInfo.getDeliveryCompany());
	   textView_ordertime.setText(orderInfo.getCreateDate());
	   textView_single_number.setText(orderInfo.getDeliveryOrderNo());
	   textView_phone.setText(orderInfo.getDeliveryLinkWay());
	   textView_people.setText(orderInfo.getDeliveryMan());
	   textView_address.setText(orderInfo.getDeliveryAddress());
	   // The server copy must carry a non-null item list, since size() is called on it directly.
	   List<OrderItem> orderItemList=orderInfo.getOrderItemList();
	   for (int i = 0; i < orderItemList.size(); i++) {
		  final OrderItem orderItem= orderItemList.get(i);
	    LayoutInflater inflater=LayoutInflater.from(this);
		View view=inflater.inflate(R.layout.layout_order_shopping_detail, null);
		ImageView imageView_url=(ImageView) view.findViewById(R.id.imageView_url);
		Constants.imageLoader.displayImage(StringUtil.setText(orderItem.getBrandGoods().getPictureInfo().getUrlPath()), imageView_url, DisplayImageOptionsUtil.getDisplayImageOptions(R.drawable.p2_2_4dfgdfgdfgdfg));
		TextView textView_name=(TextView) view.findViewById(R.id.textView_name);
		textView_name.setText(orderItem.getBrandGoods().getName());
		TextView textView_color=(TextView) view.findViewById(R.id.textView_color);
		textView_color.setText(orderItem.getGoodsColor());
		TextView textView_size=(TextView) view.findViewById(R.id.textView_size);
		textView_size.setText(orderItem.getDimension());
		TextView textView_number=(TextView) view.findViewById(R.id.textView_number);
		textView_number.setText(String.valueOf(orderItem.getTotalQuantity()));
		TextView textView_price=(TextView) view.findViewById(R.id.textView_price);
		textView_price.setText(String.valueOf(orderItem.getTotalAmount()));
		final Button button_sale=(Button) view.findViewById(R.id.button_sale);
		// Hidden by default; only after-sales status 0 makes it visible again.
		button_sale.setVisibility(View.GONE);
		final Button button_dealing=(Button) view.findViewById(R.id.button_dealing);
		final TextView textView_detail=(TextView) view.findViewById(R.id.textView_detail);
		final TextView textView_close=(TextView) view.findViewById(R.id.textView_close);
		//售后状态(0可申请售后、1售后处理中、2售后关闭、3售后完成)
		if(orderItem.getAfterSalesStatus() == 1){
			if(orderItem.getIsReply()==0){
				button_dealing.setVisibility(View.VISIBLE);
				textView_detail.setVisibility(View.GONE);
			}else{
				textView_detail.setVisibility(View.VISIBLE);
				button_dealing.setVisibility(View.GONE);
			}
		}else if(orderItem.getAfterSalesStatus() == 0){
			button_sale.setVisibility(View.VISIBLE);
			button_dealing.setVisibility(View.GONE);
			textView_detail.setVisibility(View.GONE);
		}else if (orderItem.getAfterSalesStatus() == 2) {
			button_sale.setVisibility(View.GONE);
			button_dealing.setVisibility(View.GONE);
			textView_detail.setVisibility(View.GONE);
			textView_close.setVisibility(View.VISIBLE);
			textView_close.setText("售后关闭");
		}else if (orderItem.getAfterSalesStatus() == 3) {
			button_sale.setVisibility(View.GONE);
			button_dealing.setVisibility(View.GONE);
			textView_detail.setVisibility(View.GONE);
			textView_close.setVisibility(View.VISIBLE);
			textView_close.setText("售后完成");
		}else{
			textView_close.setVisibility(View.VISIBLE);
		}
		//待发货和已完成没有申请售后选项
		if(orderStatus==1)
			button_sale.setVisibility(View.GONE);
		if(orderStatus==3)
			button_sale.setVisibility(View.GONE);
		// Listeners are attached whatever the visibility; hidden views simply cannot be tapped.
		// orderItem is final per iteration, so each row sends its own item id.
		textView_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				aftermarketDetail(orderItem.getId());
			}
		});
		button_sale.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes this row's own views so a successful application updates only this row.
				showMarketDialog(button_sale,button_dealing,textView_detail,orderItem.getId());
			}
		});
		button_dealing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogUtil.showToast(InboundOrderDetailActivity.this, "申请处理中，请稍后查看！");
			}
		});
		// Appends rather than replaces, so each call to initView adds a full set of rows.
		layout_shaping_detail.addView(view);
		}
   }
   
   /**
    * 申请售后   弹窗
    */
	private void showMarketDialog(final Button button_sale,final Button button_dealing,final TextView textView_detail, final int id) {
		// show() must come before setContentView on the window, because showing an AlertDialog
		// installs its own layout and would overwrite content set earlier.
		myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.dialog_aftermarket);
		myDialog.getWindow().findViewById(R.id.textView_OK).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					// The dialog stays open until the request succeeds; on failure or no network
					// it remains on screen.
					afterSalesApply(button_sale,button_dealing,textView_detail,id);
			}
		});
		myDialog.getWindow().findViewById(R.id.textView_NO).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		// Set after show() so the dialog window fills the screen.
		myDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * 申请售后
	 * 
	 * @param id
	 *            商品订单ID
	 */
	private void afterSalesApply(final Button button_sale,final Button button_dealing,final TextView textView_detail, int id) {

		// Offline: only a toast, nothing is sent and the confirmation dialog stays open.
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
		} else {

			DialogUtil.showLoading(this);
			AjaxParams params = new AjaxParams();
			JSONObject object = new JSONObject();
			// The body is the JSON {"id": id}, encrypted and sent as the form field "data".
			object.put("id", id);

			// If encryption throws, only a stack trace is printed and the post still goes out
			// without the "data" field.
			try {
				params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://www.shop.example:8081/front/afterSalesApply.do", params, new AjaxCallBack<String>(this) {
				@Override
				public void onSuccess(String t) {
					DialogUtil.dismissLoading();
					JSONObject obj = null;
					try {
						obj = JSON.parseObject(StringUtil.convertString(t));
					} catch (Exception e) {	e.printStackTrace();}
					// Success needs a parseable response whose "result" passes StringUtil.isYes;
					// anything else, including a parse error, leads to the failure toast.
					if (obj != null && StringUtil.isYes(obj.getString("result"))) {
						button_sale.setVisibility(View.GONE);
						button_dealing.setVisibility(View.VISIBLE);
						textView_detail.setVisibility(View.GONE);
						// The row is switched to "processing" before the confirmation dialog is
						// dismissed.
						myDialog.dismiss();
					} else {
						DialogUtil.showToast(InboundOrderDetailActivity.this, "申请售后失败！");
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// Transport failure: the loading indicator is closed and a generic message is
					// shown; the row is left unchanged.
					DialogUtil.dismissLoading();
					DialogUtil.showToast(InboundOrderDetailActivity.this, getString(R.string.common_jsonnull_message));
				}
			});
		}

	}
	/**
	 * 售后详情   弹窗
	 */
	private void showMarketDetailDialog(String content) {
		// Reuses myDialog, replacing any earlier dialog reference.
		myDialog = new AlertDialog.Builder(this).create();
		myDialog.show();
		myDialog.getWindow().setContentView(R.layout.dialog_look_aftermarket);
		TextView textView_address=(TextView) myDialog.getWindow().findViewById(R.id.textView_address);
		textView_address.setText(content);
		myDialog.getWindow().findViewById(R.id.textView_OK).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
		myDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * 申请详情
	 * 
	 * @param id
	 *            商品订单ID
	 */
	private void aftermarketDetail(int id) {

		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
		} else {

			DialogUtil.showLoading(this);
			AjaxParams params = new AjaxParams();
			JSONObject object = new JSONObject();
			object.put("id", id);

			try {
				params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://www.shop.example:8081/front/afterSalesDetail.do", params, new AjaxCallBack<String>(this) {
				@Override
				public void onSuccess(String t) {
					DialogUtil.dismissLoading();
					JSONObject obj = null;
					try {
						obj = JSON.parseObject(StringUtil.convertString(t));
					} catch (Exception e) {	e.printStackTrace();}
					if (obj != null && StringUtil.isYes(obj.getString("result"))) {
						// A success without a "data" object shows nothing at all.
						JSONObject dataJsonObject=obj.getJSONObject("data");
						if(dataJsonObject!=null){
							// The reply dialog opens only when isReply is 1; otherwise the user is
							// told the application has not been handled yet.
							if(dataJsonObject.getInteger("isReply")==1){
								showMarketDetailDialog(dataJsonObject.getString("replyContent"));
							}else{
								DialogUtil.showToast(InboundOrderDetailActivity.this, "申请售后未处理！");
							}
						}
					} else {
						DialogUtil.showToast(InboundOrderDetailActivity.this, "申请售后失败！");
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogUtil.dismissLoading();
					DialogUtil.showToast(InboundOrderDetailActivity.this, getString(R.string.common_jsonnull_message));
				}
			});
		}

	}

	
	//收到订单事件时关闭页面
	public void onEventMainThread(OrderInfo orderInfo) {
		finish();
	}
	
	/**
	 * 获取订单详情
	 */
	private void getOrderDetail() {
		if (!HttpUtil.isNetworkConnected(this)) {
			DialogUtil.showToast(this, getString(R.string.common_internet_message));
		} else {
			DialogUtil.showLoading(this);
			AjaxParams params = new AjaxParams();
			JSONObject object = new JSONObject();
			// Uses the id from the intent's order, since the server copy is not loaded yet.
			object.put("id", orderInfo.getId());
			try {
				params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://www.shop.example:8081/front/orderDetail.do", params, new AjaxCallBack<String>(this) {
				@Override
				public void onSuccess(String t) {
					DialogUtil.dismissLoading();
					
					JSONObject obj = null;
					try {
						obj = JSON.parseObject(StringUtil.convertString(t));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (obj != null && StringUtil.isYes(obj.getString("result"))) {
						// Replaces the whole order object before the rows are built, so later
						// links pass the server's version.
						orderInfo=obj.getObject("data", OrderInfo.class);
						initView();
					} else {
						DialogUtil.showToast(InboundOrderDetailActivity.this, "初始化数据失败！");
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogUtil.dismissLoading();
					DialogUtil.showToast(InboundOrderDetailActivity.this, getString(R.string.common_jsonnull_message));
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics needs matching onResume/onPause calls to measure time spent on this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
