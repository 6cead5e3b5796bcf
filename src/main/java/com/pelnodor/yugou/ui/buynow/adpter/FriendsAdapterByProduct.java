/*
 * Feeds a sectioned list of names. Each row shows a name without its first character and a shop
 * count, and the first row of each section also shows that section's title. mFriendsPositions
 * holds the row index where each section starts, and mFriendsSections holds the matching titles.
 * getSectionForPosition and getPositionForSection convert between the two, and getView,
 * getPinnedHeaderState and configurePinnedHeader all build on them. onScroll passes the first
 * visible row to PinnedHeaderListView, which asks this adapter what header to draw; row clicks go
 * to the listener set through setOnItemCityClickListener.
 */
package com.pelnodor.yugou.ui.buynow.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.views.PinnedHeaderListView;

import java.util.Arrays;
import java.util.List;

public class FriendsAdapterByProduct extends BaseAdapter implements SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
    /**
     * Filled by its ViewBinder through ButterKnife.bind and kept as the row view's tag, so a
     * recycled row skips the id lookups.
     */
    class FriendsViewHolder {
        @Bind(R.id.friends_item_header_parent)
        LinearLayout mHeaderParent;
        @Bind(R.id.friends_item_header_text)
        TextView mHeaderText;
        @Bind(R.id.friends_item)
        TextView textView;
        @Bind(R.id.friends_item_right)
        TextView textRightView;
        @Bind(R.id.friends_layout)
        RelativeLayout layout;

        public FriendsViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private OnItemCityClickListener onItemCityClickListener;
    /**
     * While it is not -1, getPinnedHeaderState returns 0 for exactly that row; a query for any
     * other row resets it to -1.
     */
    private int mLocationPosition = -1;//记录定位的直接的位置，方便定位修改
    private LayoutInflater inflater;
    private String[] mDatas;
    private List<String> mFriendsSections;//标题集合，中文的
    /**
     * Must be ascending, because getSectionForPosition binary-searches it.
     */
    private List<Integer> mFriendsPositions;//标题所在的位置
    /**
     * Read with the same index as mDatas, so it needs at least as many entries as mDatas.
     */
    private List<Integer> numList;//每一项对应的店铺数量

    public FriendsAdapterByProduct(Context context, String[] datas, List<String> friendsSections, List<Integer> friendsPositions, List<Integer> numList) {
        this.inflater = LayoutInflater.from(context);
        this.mDatas = datas;
        this.mFriendsSections = friendsSections;
        this.mFriendsPositions = friendsPositions;
        this.numList = numList;
    }

    @Override
    public int getCount() {
        return mDatas.length;
    }

    @Override
    public Object getItem(int position) {
        return mDatas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // This is -1 for a row before the first section start; getPositionForSection(-1) then
        // gives -1, which never equals a row index, so the header stays hidden.
        int section = getSectionForPosition(position);
        FriendsViewHolder holder;

        //初始化viewholder,绑定数据到控件
        if (convertView == null) {
            // Passing the parent with attachToRoot false lets the row take its layout params from
            // the list without being added to it here.
            convertView = inflater.inflate(R.layout.listview_item_by_product, viewGroup, false);
            holder = new FriendsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FriendsViewHolder) convertView.getTag();
        }
        // With section starts [0, 3, 7], row 3 is in section 1, which starts at 3, so its header
        // shows; row 4 is also in section 1 but is not its start, so the header is hidden. The
        // else branch is needed because a recycled row may still show a header.
        if (getPositionForSection(section) == position) {//如果position位置是属于该section的
            holder.mHeaderParent.setVisibility(View.VISIBLE);
            holder.mHeaderText.setText(mFriendsSections.get(section));
        } else {
            holder.mHeaderParent.setVisibility(View.GONE);
        }
        // Every entry must have at least one character; for an empty string, substring(1, 0)
        // throws.
        final String cityWithoutPrefix = mDatas[position].substring(1, mDatas[position].length());

        holder.textView.setText(cityWithoutPrefix);
        // Appends the suffix to the count, so a count of 5 shows as "5家店铺".
        holder.textRightView.setText(String.valueOf(numList.get(position)) + "家店铺");

        // A new listener is set on each bind so the captured position and name belong to this row
        // and not to the row the view was recycled from.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemCityClickListener.itemCityClick(position, cityWithoutPrefix);
            }
        });


        return convertView;
    }

    /**
     * 滚动的时候调用的方法
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Any other list type ignores the scroll, so the adapter can also serve a plain ListView.
        if (absListView instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) absListView).configureHeaderView(firstVisibleItem);
        }
    }




    /**
     * 控制顶端显示哪一个pinnedheaderview，显示哪一个哪一个隐藏
     * 返回值：0 不显示，1 显示，2 被下一个标题顶上去
     */
    @Override
    public int getPinnedHeaderState(int position) {
        //判断展示的头部
        if (position < 0) {
            // A negative position means there is no row to title, so the header is hidden.
            return 0;
        }
        //定位的时候显示的头部
        if (mLocationPosition != -1) {//如果有定位城市
            if (mLocationPosition == position) {//如果item是定位城市
                return 0;
            }
        }
        // Cleared once a different row reaches the top, so the hidden-header case lasts only while
        // that one row is queried.
        mLocationPosition = -1;
        int section = getSectionForPosition(position);//根据下标获取该位置对应的标题位置
        //判断显示
        int nextSectionPosition = getPositionForSection(section + 1);//根据标题位置获取下一个标题的位置
        // With section starts [0, 3, 7], row 2 gives 2 because the next section starts at 3, so
        // the header is pushed up. Row 8 is in the last section, getPositionForSection(3) returns
        // -1, and it gives 1.
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return 2;
        }
        return 1;
    }

    /**
     * 配置PinnedHeaderListView顶部标题要显示的内容
     */
    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // The title comes from the section of the given row; the header view must contain
        // friends_list_header_text.
        int section = getSectionForPosition(position);
        String title = (String) getSections()[section];
        ((TextView) header.findViewById(R.id.friends_list_header_text)).setText(title);
    }

    /**
     * 返回标题数组
     */
    @Override
    public Object[] getSections() {
        // Builds a new array on every call.
        return mFriendsSections.toArray();
    }

    /**
     * 根据section，来判断标题的位置
     */
    @Override
    public int getPositionForSection(int section) {//根据section，获取section的标题对应的位置
        // An out-of-range section gives -1, which getPinnedHeaderState reads as "no next section".
        if (section < 0 || section >= mFriendsSections.size()) {
            return -1;
        }
        return mFriendsPositions.get(section);
    }

    /**
     * 根据Position来返回下标，判断该position对应的标题
     */
    @Override
    public int getSectionForPosition(int position) {//根据position判断section的下标
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        // toArray yields boxed Integers that are compared as Comparable. With [0, 3, 7], row 3 is
        // found at index 1. Row 5 is not found and returns -(2)-1 = -3, and -(-3)-2 = 1, the
        // section starting at 3. If the first section starts after row 0, row 0 maps to -1.
        int index = Arrays.binarySearch(mFriendsPositions.toArray(), position);//判断position在标题数组中的位置
        return index >= 0 ? index : -index - 2;
    }

    /**
     * 城市列表的点击
     */
    public interface OnItemCityClickListener {
        void itemCityClick(int position, String cityName);
    }

    /**
     * Must be called before any row is clicked, since the click handler calls this listener.
     */
    public void setOnItemCityClickListener(OnItemCityClickListener onItemClickListener) {
        this.onItemCityClickListener = onItemClickListener;
    }


}
