/*
 * Same behaviour as SortAdapter under another type name, adding only a constructor that passes its
 * arguments through.
 */
package com.bm.gplat.city;

import android.content.Context;

import com.bm.gplat.utils.sortlist.SortModel;
import java.util.List;

/**
 * 筛选栏右侧的城市列表（按首字母排序），与城市页的列表相同
 */
public class SortForRightAdapter extends SortAdapter {

	public SortForRightAdapter(Context context, List<SortModel> datas) {
		super(context, datas);
	}
}
