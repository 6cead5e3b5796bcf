/*
 * Binds a list of FirstBean news items to rows. Each row shows a picture with like and view counts
 * and, when the item has comments, a looping pager of them. A Holder kept in each view's tag lets
 * recycled rows skip view lookups. The share button opens a SharPopWindow filled from the item,
 * and tapping the row opens NewsDetailActivity with the item's ids and display fields as extras.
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
import com.pelnodor.yugou.util.WindowManagerUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.SharPopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AllExperienceListAdapter extends BaseAdapter {

	private Context context;
	private List<FirstBean> brandBeans;
	
	public int STATRVIEWNUMBER = 0;
	private SharPopWindow.backListner backListner;
	private int flag;

	
	public AllExperienceListAdapter(Context context, List<FirstBean> brandBeans) {
		this.context = context;
		this.brandBeans = brandBeans;
	}

	/**
	 * This only swaps the list reference, so the list view shows the new data only after the
	 * caller calls notifyDataSetChanged.
	 */
	public void setData(List<FirstBean> brandBeans) {
		this.brandBeans = brandBeans;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view never asks getItem or getView for a
		// position.
		return brandBeans != null ? brandBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return brandBeans.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is just the position, so ids do not stay with an item across setData calls.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Each new row is inflated once and its child views are stored in a Holder, so a recycled
		// row reuses those references instead of calling findViewById again.
		if (null == convertView) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_first, null);
			holder.first_viewpage = (ImageView) convertView.findViewById(R.id.first_viewpage);
			holder.new_share = (ImageView) convertView.findViewById(R.id.new_share);
			holder.relativeLayout5 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout5);
			holder.layout_brand_update = (RelativeLayout) convertView.findViewById(R.id.layout_brand_update);
			holder.goodNum = (TextView) convertView.findViewById(R.id.goodNum);
			holder.firstNUm = (TextView) convertView.findViewById(R.id.firstNUm);
			holder.cityName = (TextView) convertView.findViewById(R.id.cityName);
			holder.speek = (LinearLayout) convertView.findViewById(R.id.speek);
			holder.first_viewpage_speak = (LoopViewPager) convertView.findViewById(R.id.first_viewpage_speak);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// 屏幕宽度 -（边距）* 2  - （底部说话布局）
		int nMaxHeight = (int) (WindowManagerUtil.getWith(context) - ZZScUtil.dip2px(context, 10) )*12/10;
		// A null or empty comment list hides the comment strip. Otherwise the 51dp strip height is
		// taken from the picture's limit, which at density 3 is 1260 - 153 = 1107px.
		if (null == brandBeans.get(position).getCommentEntityList() || brandBeans.get(position).getCommentEntityList().size() == 0) {
			holder.speek.setVisibility(View.GONE);
		} else {
			nMaxHeight -= ZZScUtil.dip2px(context, 51);
			// A new FirstCommentAdapter is built on every bind, so a recycled row never keeps the
			// previous item's comments.
			FirstCommentAdapter adapter = new FirstCommentAdapter(LayoutInflater.from(context), brandBeans.get(position));
			holder.first_viewpage_speak.setAdapter(adapter);
			holder.speek.setVisibility(View.VISIBLE);
		}
		// The max height is set on every bind because a recycled row still holds the value from
		// its previous item.
		holder.first_viewpage.setMaxHeight(nMaxHeight);
		ImageLoader.getInstance().displayImage(brandBeans.get(position).getPictureInfo().getUrlPath(), holder.first_viewpage,
				DisplayImageOptionsUtil.getDisplayImageOptions(R.color.light_gray));
		// Each count is joined to an empty string so setText gets text, since an int would be read
		// as a string resource id.
		holder.goodNum.setText("" + brandBeans.get(position).getLikeCount());
		holder.firstNUm.setText("" + brandBeans.get(position).getSeeCount());

		// The holder is copied into a final local so the listener can anchor the popup under this
		// row's share button.
		final Holder finalHolder = holder;
		// Listeners are replaced on every bind and capture the final position, so a recycled row
		// always acts on the item it is showing now.
		holder.new_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 分享

				SharPopWindow pop = new SharPopWindow(context);
				pop.setOnItemClickListener(backListner);
				pop.setShowClickListener((SharPopWindow.showChoice) backListner);
				// The share link is built from the item's brandNewsId, while the text and image
				// come from its title, brand names and brand image.
				pop.setUrl("http://h5.shop.example/new/weserial.htm?serialid=" + brandBeans.get(position).getBrandNewsId());

				pop.setSharContent(brandBeans.get(position).getTitle() + " -来自" + brandBeans.get(position).getBrandsName()
						+ brandBeans.get(position).getBrandsNameEn() + "的新品咨讯");

				pop.setImageUrl(brandBeans.get(position).getBrandsImg());
				pop.setSharTitle("欲购 YUGOU 新品资讯");

				pop.showAsDropDown(finalHolder.new_share);

			}
		});

		// 点击
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These extra keys must match the ones NewsDetailActivity reads, since the detail
				// screen gets the ids and display fields only through them.
				Intent intent = new Intent(context, NewsDetailActivity.class);
				intent.putExtra("from", 0);
				intent.putExtra("brandNewsId", brandBeans.get(position).getBrandNewsId());
				intent.putExtra("brandId", brandBeans.get(position).getBrandId());
				intent.putExtra("bgImg", brandBeans.get(position).getNewDetailBgImag());
				intent.putExtra("logo", brandBeans.get(position).getBrandsImg());
				intent.putExtra("title", brandBeans.get(position).getTitle());
				intent.putExtra("brandName", brandBeans.get(position).getBrandsName());
				intent.putExtra("brandNameEn", brandBeans.get(position).getBrandsNameEn());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	class Holder {
		ImageView first_viewpage;
		ImageView new_share;
		RelativeLayout relativeLayout5;
		RelativeLayout layout_brand_update;
		TextView goodNum;
		TextView firstNUm;
		TextView cityName;
		LinearLayout speek;
		LoopViewPager first_viewpage_speak;
	}

}
