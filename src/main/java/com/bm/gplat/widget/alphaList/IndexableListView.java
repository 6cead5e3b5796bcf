package com.bm.gplat.widget.alphaList;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 带字母快速索引的列表（适配器实现 SectionIndexer，由 setFastScrollEnabled 打开）
 */
public class IndexableListView extends ListView {

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
