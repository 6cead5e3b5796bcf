/*
 * List adapter for the side menu. Each row shows the "name" value of the map at its position in
 * data. A Boolean array passed in by the owner marks the selected row, which gets a visible left
 * marker and a drawable background, while the other rows get the plain left_background colour. The
 * owner replaces the array through setClick and must call notifyDataSetChanged before the change
 * shows. getItem returns the position rather than the map, and rows reuse their views through a
 * ViewHolder stored as the view's tag.
 */
package com.bm.gplat.left;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.R;

import java.util.ArrayList;
import java.util.Map;

public class LeftAdapter extends BaseAdapter {
	public Context activity;
	public ArrayList<Map<String, String>> data;
	
	
	/**
	 * Indexed by row position in getView, so it needs at least as many entries as data. A null
	 * element would throw when unboxed.
	 */
	private Boolean[] click;
	
	EventBus eventBus;

	// 构造函数，接收要显示的数据
	public LeftAdapter(Activity a,EventBus eventBus,
			ArrayList<Map<String, String>> d,Boolean[] click) {
		activity = a;
		this.eventBus=eventBus;
		data = d;
		this.click=click;
	}

	// 改变显示的内容，也就是换数据源啦
	public void setData(ArrayList<Map<String, String>> d) {
		// Only the reference changes; the caller must call notifyDataSetChanged for the list to
		// redraw.
		data = d;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	public void setClick(Boolean[] click) {
		this.click = click;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only the first time; recycled views get their holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.adapter_listitem, null);
			holder=new ViewHolder();
			holder.textView_left=(TextView) convertView.findViewById(R.id.textView_left);
			holder.imageView_icon=(ImageView) convertView.findViewById(R.id.imageView_icon);
			holder.textView_title=(TextView) convertView.findViewById(R.id.textView_title);
			holder.imageView_right=(ImageView) convertView.findViewById(R.id.imageView_right);
			holder.relativeLayout1=(RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		// The icon is hidden for every row, whatever its selection state.
		holder.imageView_icon.setVisibility(View.GONE);
		
		// Every row sets both visibility and background, so a recycled view never keeps the look
		// of its previous row.
		if (click[position]) {
			holder.textView_left.setVisibility(View.VISIBLE);
			holder.relativeLayout1.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.p1_4dfgdfg));
		}else {
			holder.textView_left.setVisibility(View.GONE);
			holder.relativeLayout1.setBackgroundColor(activity.getResources().getColor(R.color.left_background));
		}
		holder.textView_title.setText(data.get(position).get("name"));
		
		return convertView;
	}

	 public RelativeLayout relativeLayout1;
	class ViewHolder{
		TextView textView_left;
		ImageView imageView_icon;
		TextView textView_title;
		ImageView imageView_right;
		RelativeLayout relativeLayout1;
	 }
	
	
	//图片
	 private int[]  image = { R.drawable.p1_4sdfsdfq,
	 R.drawable.p1_4a, R.drawable.p1_4d,
	 R.drawable.p1_4asd, R.drawable.p1_4fsdg,
	 R.drawable.p1_4sdfqwewqesdf,
	 R.drawable.p1_4werwwer };

}
