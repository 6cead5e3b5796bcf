/*
 * Lists brands with a logo, name, collect count and a signed-brand badge, and lets the user toggle
 * whether each brand is collected. getView binds a recycled ViewHolder to the BrandsBean at that
 * position. A row click stores the brand id in AppSession and opens BrandsCommodityActivity, and a
 * click on the collect area calls addCollect or removeCollect. Both methods post an AES-encrypted
 * {memberID, isLike, id} payload to the same endpoint, with isLike "2" to add and "1" to remove.
 * On success they update the bean and that row's views in place with a brief +1 or -1 animation,
 * and the list is not refreshed. Logos load through the shared ImageLoader using options built in
 * the constructor and in setData.
 */
package com.pelnodor.yugou.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.CircleImageView;
import com.pelnodor.yugou.entity.BrandsBean;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.brand.BrandsCommodityActivity;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.squareup.okhttp.Request;

import java.util.List;

public class BrandsAdapter extends BaseAdapter{

	private Context context;
	private List<BrandsBean> beans;
	private ViewHolder viewHolder;
	/**
	 * Loaded once and shared by every row's +1/-1 label.
	 */
	private Animation animation;
	private TextView textView;


	public BrandsAdapter(Context context,List<BrandsBean> beans) {

		this.context = context;
		this.beans = beans;

		animation = AnimationUtils.loadAnimation(context, R.anim.goods);	

		// Missing or failed logos show the placeholder. Resetting before loading keeps a recycled
		// row from briefly showing the previous brand's logo. RGB_565 uses 2 bytes per pixel
		// instead of 4, and images fade in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.mipmap.p1_3za)
		.showImageOnFail(R.mipmap.p1_3za)
		.resetViewBeforeLoading(true)
		.cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300))
		.build();
		imageLoader = ImageLoader.getInstance();
	}
	/**
	 * Replaces the list without calling notifyDataSetChanged, so callers must call it afterwards
	 * for the list to redraw.
	 */
	public void setData(List<BrandsBean> beans){
		this.beans = beans;

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.p1_3za)
				.showImageOnFail(R.mipmap.p1_3za)
				.resetViewBeforeLoading(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	public static class ViewHolder{
		CircleImageView imageView_logo;
		TextView textView_brands;
		ImageView imageView_member;
		ImageView imageView_collect;
		TextView textView_collect_num;
		RelativeLayout layout_collect;
		TextView textView;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return beans != null ? beans.size() :0;
	}

	@Override
	public Object getItem(int position) {
		return beans != null ? beans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fragment_brands, null);
			holder = new ViewHolder();
			holder.imageView_logo = (CircleImageView)convertView.findViewById(R.id.imageView_logo);
			holder.imageView_member = (ImageView)convertView.findViewById(R.id.imageView_member);
			holder.textView_brands = (TextView)convertView.findViewById(R.id.textView_brands);
			holder.imageView_collect = (ImageView)convertView.findViewById(R.id.imageView_collect);
			holder.textView_collect_num = (TextView)convertView.findViewById(R.id.textView1);
			holder.layout_collect = (RelativeLayout)convertView.findViewById(R.id.layout_collect);
			holder.textView = (TextView)convertView.findViewById(R.id.animo_text);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		viewHolder = holder;
		textView = holder.textView;
		// Set again on every bind so the listener captures the position this view now shows, not
		// the one it was created for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stores the brand id in the global AppSession as well as passing it in the intent
				// extras.
				AppSession.Brands_Id = (beans.get(position)).getId();

				Intent intent = new Intent(context, BrandsCommodityActivity.class);
				intent.putExtra("brandName", beans.get(position).getBrandsName());

				intent.putExtra("brandId", beans.get(position).getId());
				intent.putExtra("brandEnName", beans.get(position).getBrandName_en());
				intent.putExtra("logo", beans.get(position).getImageLogo());
				context.startActivity(intent);
			}
		});

		final BrandsBean bean = beans.get(position);

		String text = "";
		// Counts under 10000 show as the plain number, so 9999 shows "9999", and 12345 shows
		// "1W+".
		if(bean.getCollegeNum() < 10000){
			text += bean.getCollegeNum();
		}else{
			text = "1W+";
		}
		holder.textView_collect_num.setText(text);
		holder.textView_brands.setText(bean.getBrandsName());

		// collect 1 means the current user has collected this brand; it chooses the filled or
		// hollow heart.
		if(bean.getCollect() == 1){
			holder.imageView_collect.setBackgroundResource(R.mipmap.redlove);
		}else{
			holder.imageView_collect.setBackgroundResource(R.mipmap.hlove);
		}
		
		//是否签约品牌
		if(bean.getMember() == 1){
			holder.imageView_member.setVisibility(View.VISIBLE);
		}else{
			holder.imageView_member.setVisibility(View.GONE);
		}

		imageLoader.displayImage(bean.getImageLogo(), holder.imageView_logo,options);

		// Captures the final bean and holder of this bind, so the toggle acts on the row as it was
		// bound.
		holder.layout_collect.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				
				// Signed brands (member 1) only show a toast here, so a click neither adds nor
				// removes them.
				if(bean.getMember() == 1){
					DialogUtil.showToast(context, "签约品牌不可取消收藏！");
				}else{
					if(AppSession.getUserId(context).isEmpty()){
						Intent intent = new Intent(context,LoginActivity.class);
						context.startActivity(intent);
					}else{
						// Toggles by the bean's current collect flag, which the callbacks update
						// after each success.
						if(bean.getCollect() == 1){
							removeCollect(position,holder.textView_collect_num,holder.textView,holder.imageView_collect);
						}else{
							addCollect(position,holder.textView_collect_num,holder.textView,holder.imageView_collect);
						}
					}
				}

			}
		});

		return convertView;
	}
	
	/**
	 * 添加收藏
	 * @param position
	 * @param loveNum
	 */
	@SuppressLint("NewApi")
	private void addCollect(final int position, final TextView loveNum, final TextView text, final ImageView image){

		// Logged-out users go to LoginActivity and no request is sent.
		if(AppSession.getUserId(context).isEmpty()){
			Intent intent = new Intent(context,LoginActivity.class);
			context.startActivity(intent);
		}else{
			if (!HttpUtil.isNetworkConnected(context)) {
				DialogUtil.showToast(context, context.getString(R.string.common_internet_message));
			} else {
				JSONObject object = new JSONObject();
				object.put("memberID", AppSession.getUserId(context));
				object.put("isLike", "2");
				object.put("id", beans.get(position).getId());
				String postStr = null;
				try {
					// If encryption throws, the error is only printed and the request is sent with
					// postStr null.
					postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				OkHttpClientManager.Param parm = new OkHttpClientManager.Param("data", postStr);
				OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
					// Network errors are ignored, so the heart and count stay as they were.
					@Override
					public void onError(Request request, Exception e) {
					}
					@Override
					public void onResponse(String result) {

						JSONObject sucObject = JSON.parseObject(StringUtil.convertString(result));
						if(StringUtil.isYes(sucObject.getString("result"))){
							// The label and the bean both move to the old count plus one, for
							// example 41 becomes 42.
							loveNum.setText(""+(beans.get(position).getCollegeNum() + 1));
							beans.get(position).setCollect(1);
							beans.get(position).setCollegeNum(beans.get(position).getCollegeNum() + 1);
							image.setBackgroundResource(R.mipmap.redlove);
							text.setVisibility(View.VISIBLE);
							text.setText("+1");
							text.startAnimation(animation);
							// Hides the "+1" label 1000 ms after its animation starts.
							new Handler().postDelayed(new Runnable() {
								public void run() {	
									text.setVisibility(View.GONE);
								}
							}, 1000);
						}else{
							DialogUtil.showToast(context, "品牌收藏失败！");
						}
					}
				};
				OkHttpClientManager.postAsyn("https://api.shop.example/front/brand/like/choose.do", new OkHttpClientManager.Param[] { parm }, callback);
			}
		}
	}
	
	/**
	 * 取消收藏
	 * @param position
	 * @param loveNum
	 */
	private void removeCollect(final int position, final TextView loveNum, final TextView text, final ImageView image){
		// Does no login check of its own; getView checks login before calling it.
		if (!HttpUtil.isNetworkConnected(context)) {
			DialogUtil.showToast(context, context.getString(R.string.common_internet_message));
		} else {
			JSONObject object = new JSONObject();
			object.put("memberID", AppSession.getUserId(context));
			object.put("isLike", "1");
			object.put("id", beans.get(position).getId());
			String postStr = null;
			try {
				postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
			OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
				}

				@Override
				public void onResponse(String result) {

					JSONObject sucObject = JSON.parseObject(StringUtil.convertString(result));
					if(StringUtil.isYes(sucObject.getString("result"))){
						beans.get(position).setCollect(0);
						// The count never goes below zero: 5 becomes 4, and 0 stays 0.
						if(beans.get(position).getCollegeNum() > 0){
							loveNum.setText(""+(beans.get(position).getCollegeNum() - 1));
							beans.get(position).setCollegeNum(beans.get(position).getCollegeNum() - 1);
						}else{
							loveNum.setText("0");
							beans.get(position).setCollegeNum(0);
						}
						image.setBackgroundResource(R.mipmap.hlove);

						text.setVisibility(View.VISIBLE);
						text.setText("-1");
						text.startAnimation(animation);
						new Handler().postDelayed(new Runnable() {
							public void run() {	
								text.setVisibility(View.GONE);
							}
						}, 1000);
					}else{
						DialogUtil.showToast(context, "取消收藏失败！");
					}
				}
			};
			// Same endpoint as addCollect; only isLike tells the two apart.
			OkHttpClientManager.postAsyn("https://api.shop.example/front/brand/like/choose.do", new OkHttpClientManager.Param[] { param }, callback);
		}
	}
}
