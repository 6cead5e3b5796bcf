/*
 * Adapts a list for a ListView whose row 0 is a header of twelve hot-city buttons and whose later
 * rows show data items by toString, so list position i holds data item i-1. As a SectionIndexer it
 * offers the sections # and A to Z. It answers a section's start from the caller-supplied
 * positions array, indexed directly by section number.
 */
package com.bm.gplat.city;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelnodor.yugou.R;

import java.util.List;

public class CityAdapter extends BaseAdapter implements SectionIndexer{
	private List data;
	private int[] positions;
	private Context context;
	public static String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private int[] ids = new int[]{
			R.id.hot_city1,R.id.hot_city2,R.id.hot_city3,R.id.hot_city4,
			R.id.hot_city5,R.id.hot_city6,R.id.hot_city7,R.id.hot_city8,
			R.id.hot_city9,R.id.hot_city10,R.id.hot_city11,R.id.hot_city12};
	private TextView cityText;// 确定城市文本内容
	/**
	 * A tap on any header button only finishes the hosting screen, so the context given to the
	 * constructor must be an Activity.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			TextView tv = (TextView) v;
			((Activity)context).finish();
		}
	};
	private int position2;
	public CityAdapter(Context context,List data,int[] positions) {
		this.data=data;
		this.context=context;
		this.positions = positions;
	}
	
	public TextView getCityText() {
		return cityText;
	}
	
	@Override
	public int getCount() {
		// One extra row is counted for the header; with null data, only the header is counted.
		return data!=null?data.size()+1:1;
	}

	@Override
	public Object getItem(int i) {
		// The index is offset by the header, so position 0 is not a data item and would ask for
		// index -1.
		return data.get(i-1);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		View convertView;
		// A new view is inflated on every call; the recycled view passed in is never reused.
		if (i==0) {
            convertView= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_hot_city,null);
            for(int j = 0;j < ids.length;j++){
            	TextView tv = (TextView) convertView.findViewById(ids[j]);
            	tv.setOnClickListener(listener);
            }
            convertView.setPadding(0, 0, 40, 0);
            return convertView;
        }else{
        	/**************
        	 * 城市列表项
        	 ***************/
        	convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_city,null);
        	TextView tv = (TextView) convertView.findViewById(R.id.textView);
        	String cityStr = data.get(i-1).toString();
        	tv.setText(cityStr);
        	return convertView;
        }
	}

	@Override
	public Object[] getSections() {
		String[] sections = new String[mSections.length()];
		for (int i = 0; i < mSections.length(); i++)
			sections[i] = String.valueOf(mSections.charAt(i));
		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		// Section 0 is # and sections 1 to 26 are A to Z, so positions needs at least 27 entries
		// to answer every section.
		return positions[section];
	}

	@Override
	public int getSectionForPosition(int i) {
		return 0;
	}
}
