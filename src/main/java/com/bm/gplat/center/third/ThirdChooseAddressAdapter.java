/*
 * Shows each AddressBean as a row with its address, contact name and phone text, and highlights
 * rows whose checked flag is set with a different check drawable and row background color.
 * ThirdChooseAddressActivity fills the same list and changes the checked flags, then calls
 * notifyDataSetChanged to redraw. The arrow on the right of each row opens AddAddressActivity with
 * flag false and that row's bean.
 */
package com.bm.gplat.center.third;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.gplat.address.AddAddressActivity;
import com.bm.gplat.address.AddressBean;
import com.pelnodor.yugou.R;

import java.util.List;

public class ThirdChooseAddressAdapter extends BaseAdapter
{
	private Context context;
	private List<AddressBean> beans;

	public ThirdChooseAddressAdapter(Context context, List<AddressBean> beans)
	{
		this.context = context;
		this.beans = beans;
	}

	public void setData(List<AddressBean> beans)
	{
		this.beans = beans;
	}

	@Override
	public int getCount()
	{
		return beans != null ? beans.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return beans != null ? beans.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		// Inflation and the six findViewById lookups run once per row view; later binds take the
		// holder from the tag.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_third_choose_address, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView_check = (CheckBox) convertView
					.findViewById(R.id.imageView_check);
			viewHolder.textView_address = (TextView) convertView
					.findViewById(R.id.textView_address);
			viewHolder.imageView_right = (ImageView) convertView
					.findViewById(R.id.imageView_right);
			viewHolder.textView_name = (TextView) convertView
					.findViewById(R.id.textView_name);
			viewHolder.textView_photo = (TextView) convertView
					.findViewById(R.id.textView_photo);
			viewHolder.layout_address = (RelativeLayout) convertView
					.findViewById(R.id.layout_address);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final so the listener below can capture it; each bind sets a new listener, so a recycled
		// row always opens the bean at its current position.
		final AddressBean bean = beans.get(position);
		viewHolder.textView_address.setText(bean.getAddress());
		viewHolder.textView_name.setText(bean.getPeople());
		viewHolder.textView_photo.setText(bean.getPhoto());
		// 点击右侧跳转到详细信息
		viewHolder.imageView_right.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context, AddAddressActivity.class);
				intent.putExtra("flag", false);
				intent.putExtra("data", bean);
				// The context is the activity that ThirdChooseAddressActivity passes in, so
				// starting an activity from it needs no new-task flag.
				context.startActivity(intent);
			}
		});
		// Both branches set the check drawable and the row background, which a recycled view would
		// otherwise carry over from a selected row.
		if (bean.getIsChecked())
		{
			viewHolder.imageView_check
					.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.p3_2_1gggg));
			viewHolder.layout_address.setBackgroundColor(context.getResources()
					.getColor(R.color.address_click_background));
		} else
		{
			viewHolder.imageView_check
					.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.p2_2_4dghdfgfdg));
			viewHolder.layout_address.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
		}
		return convertView;
	}

	public static class ViewHolder
	{
		ImageView imageView_right;
		/**
		 * Only its background drawable is set, to show selection; its checked state is never
		 * changed here.
		 */
		CheckBox imageView_check;
		TextView textView_address;
		TextView textView_name;
		TextView textView_photo;
		RelativeLayout layout_address;
	}

}
