/*
 * Backs a list of news items: each row shows a cover image with a height cap, like and view
 * counts, an optional city name and, when the item has comments, a paging strip of them driven by
 * FirstCommentAdapter. getView reuses rows through a Holder kept as the view tag and rebinds every
 * part for the given position. It then attaches two click handlers, one opening a share pop-up
 * filled from the item and one starting NewsDetailActivity with the item's ids and display fields.
 * The list is read on each call, so whatever setData stores is what the next getView sees.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.LoopViewPager;
import com.pelnodor.yugou.entity.FirstBean;
import com.pelnodor.yugou.ui.NewsDetailActivity;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.FixedSpeedScroller;
import com.pelnodor.yugou.util.WindowManagerUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.SharPopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FirstAdapter extends BaseAdapter {
	private Context context;
	FixedSpeedScroller mScroller = null;
	public int STATRVIEWNUMBER = 0;
	private int width;
	private boolean isCity;
	/**
	 * May be null, in which case getCount reports zero; getItem and getView index into it
	 * directly.
	 */
	private List<FirstBean> brandBeans;
	
	/**
	 * Only the second constructor sets this; the share pop-up receives it both as item listener
	 * and, cast, as show listener.
	 */
	private SharPopWindow.backListner backListner;
	
	private int flag;
	
	@Override
	public int getCount() {
		return brandBeans!=null?brandBeans.size():0;
	}
	
	/**
	 * The width argument is halved before it is stored, so 720 becomes 360; the three constructors
	 * differ only in which optional field they also set.
	 */
	public FirstAdapter(Context context, List<FirstBean> brandBeans,int with,int flag) {
		this.context=context;
		this.brandBeans=brandBeans;
		this.width=with/2;
		this.flag = flag;
	}
	
	public FirstAdapter(Context context, List<FirstBean> brandBeans,int with,int flag,SharPopWindow.backListner backListner) {
		this.context=context;
		this.brandBeans=brandBeans;
		this.width=with/2;
		this.flag=flag;
		this.backListner=backListner;
	}
	
	/**
	 * Only this constructor can turn on isCity, which makes getView show the city row.
	 */
	public FirstAdapter(Context context, List<FirstBean> brandBeans,int with,int flag,boolean isCity) {
		this.context=context;
		this.brandBeans=brandBeans;
		this.width=with/2;
		this.flag=flag;
		this.isCity=isCity;
	}

	/**
	 * Replaces the list reference only; nothing here tells the list view to redraw, and null is
	 * accepted because getCount guards it.
	 */
	public void setData(List<FirstBean> brandBeans) {
		this.brandBeans=brandBeans;
	}

	@Override
	public Object getItem(int position) {
		return brandBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row inflates the layout and caches its children in a Holder tag; a recycled row
		// takes the same Holder back from its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_first, null);
			holder.first_viewpage = (ImageView) convertView
					.findViewById(R.id.first_viewpage);
			holder.new_share = (ImageView) convertView.findViewById(R.id.new_share);
			holder.relativeLayout5 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout5);
			holder.layout_brand_update = (RelativeLayout) convertView.findViewById(R.id.layout_brand_update);
			holder.goodNum = (TextView) convertView.findViewById(R.id.goodNum);
			holder.firstNUm= (TextView) convertView.findViewById(R.id.firstNUm);
			holder.cityName=(TextView)convertView.findViewById(R.id.cityName);
			holder.speek = (LinearLayout) convertView.findViewById(R.id.speek);
			holder.first_viewpage_speak = (LoopViewPager) convertView.findViewById(R.id.first_viewpage_speak);
			convertView.setTag(holder);
		}else {
			holder = (Holder)convertView.getTag();
		}
		
		// The city row is only ever made visible here, never hidden, so with isCity false it keeps
		// the visibility given by the layout.
		if(isCity){
			holder.relativeLayout5.setVisibility(View.VISIBLE);
			holder.cityName.setText(""+brandBeans.get(position).getCityName());
		}
		// The cap is 1.2 times getWith minus 10 dp, multiplied before dividing so the fraction
		// survives; if getWith gives 1080 and dip2px gives 30, the cap is (1080 - 30) * 12 / 10 =
		// 1260.
		int maxHeight = (WindowManagerUtil.getWith(context)-ZZScUtil.dip2px(context, 10))*12/10;
		if(brandBeans.get(position).getCommentEntityList()!=null&&brandBeans.get(position).getCommentEntityList().size()!=0){
			// Showing the comment strip lowers the image cap by 51 dp, and a fresh
			// FirstCommentAdapter is built on every bind.
			maxHeight-=ZZScUtil.dip2px(context, 51);
			FirstCommentAdapter firstCommentAdapter = new FirstCommentAdapter(LayoutInflater.from(context), brandBeans.get(position));
			holder.first_viewpage_speak.setAdapter(firstCommentAdapter);
			holder.speek.setVisibility(View.VISIBLE);
		}else{
			holder.speek.setVisibility(View.GONE);
		}
		holder.first_viewpage.setMaxHeight(maxHeight);
		// getPictureInfo must not be null here; the load is asynchronous into the reused
		// ImageView.
		ImageLoader.getInstance().displayImage(brandBeans.get(position).getPictureInfo().getUrlPath(), holder.first_viewpage, DisplayImageOptionsUtil.getDisplayImageOptions(R.color.light_gray));
		// The empty-string prefix makes setText take a String; passing a bare int would be read as
		// a resource id.
		holder.goodNum.setText(""+brandBeans.get(position).getLikeCount());
        holder.firstNUm.setText(""+brandBeans.get(position).getSeeCount());
		// A final copy is needed for the anonymous listener, since holder is reassigned above;
		// position is final for the same reason.
		final Holder holderRef = holder;
		holder.new_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new pop-up is built on each tap, with the share link made from the brand news
				// id and the text from the title and both brand names.
				SharPopWindow popWindow=new SharPopWindow(context);
				popWindow.setOnItemClickListener(backListner);
				popWindow.setShowClickListener((SharPopWindow.showChoice)backListner);
				popWindow.setUrl("http://h5.shopnews.example/new/weserial.htm?serialid="+brandBeans.get(position).getBrandNewsId());
				popWindow.setSharContent(brandBeans.get(position).getTitle()+" -来自"+brandBeans.get(position).getBrandsName()+brandBeans.get(position).getBrandsNameEn()+"的新品咨讯");
				popWindow.setImageUrl(brandBeans.get(position).getBrandsImg());
				popWindow.setSharTitle("示例商城 DEMOSHOP 新品资讯");
				popWindow.showAsDropDown(holderRef.new_share);
			}
		});
		
		// Set again on every bind so a recycled row always opens the item at its current position.
		convertView.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
					Intent intent = new Intent(context,NewsDetailActivity.class);
					intent.putExtra("from", 0);
					intent.putExtra("brandNewsId", brandBeans.get(position).getBrandNewsId());
					intent.putExtra("brandId",brandBeans.get(position).getBrandId());//品牌的Id
					intent.putExtra("bgImg", brandBeans.get(position).getNewDetailBgImag());//背景图片
					intent.putExtra("logo", brandBeans.get(position).getBrandsImg());//品牌的logo
					intent.putExtra("title", brandBeans.get(position).getTitle());//标题
					intent.putExtra("brandName", brandBeans.get(position).getBrandsName());//本次的品牌名称
					intent.putExtra("brandNameEn", brandBeans.get(position).getBrandsNameEn());//本次的品牌英文名称
					context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	/**
	 * Child views of one row, stored as the row's tag so the lookups run once per inflated row.
	 */
	class Holder {
		ImageView first_viewpage;
		ImageView new_share;
		RelativeLayout layout_brand_update;
		RelativeLayout relativeLayout5;
		TextView goodNum;
		TextView firstNUm;
		TextView cityName;
		LinearLayout speek;
		LoopViewPager first_viewpage_speak;
	}
}
