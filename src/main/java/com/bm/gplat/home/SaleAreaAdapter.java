/*
 * Lists area names as one-line rows and lets a fast-scrolling list jump between letter sections.
 * Section labels come from the characters of CityAdapter.mSections, and positionOfSections uses
 * the same index, so an index is both a label and a start entry; a start entry of 0 marks a
 * section with no rows.
 */
package com.bm.gplat.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bm.gplat.city.CityAdapter;

import java.util.List;

/**
 * 特卖的地区列表，按首字母分段（positionOfSections：每个字母第一项的位置 + 1）
 */
public class SaleAreaAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	private List<String> datas;
	private int[] positionOfSections;

	public SaleAreaAdapter(Context context, List<String> datas, int[] positionOfSections) {
		this.context = context;
		this.datas = datas;
		this.positionOfSections = positionOfSections;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(datas.get(position));
		return convertView;
	}

	@Override
	public Object[] getSections() {
		// Builds one single-character label per character of the shared string, so the section
		// count equals that string's length.
		String[] sections = new String[CityAdapter.mSections.length()];
		for (int i = 0; i < sections.length; i++) {
			sections[i] = String.valueOf(CityAdapter.mSections.charAt(i));
		}
		return sections;
	}

	@Override
	public int getPositionForSection(int section) {
		// Removes the +1 offset. An empty section, stored as 0, gives -1 and is clamped to the top
		// row. Example: a stored 6 maps to row 5.
		return Math.max(0, positionOfSections[section] - 1);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Keeps the last non-empty section whose start is at or before position. Example: starts
		// {1, 0, 4} give section 2 for position 3 and section 0 for position 2.
		int section = 0;
		for (int i = 0; i < positionOfSections.length; i++) {
			if (positionOfSections[i] > 0 && positionOfSections[i] - 1 <= position) {
				section = i;
			}
		}
		return section;
	}
}
