/*
 * Lists nearby points of interest for choosing an address, optionally preceded by a row for the
 * current location. When a current location string is set, row 0 shows it and each later row shows
 * the PoiItem one index earlier; otherwise rows map straight to the list. Each row's check mark is
 * hidden and shown again only on the row matching the selected position. setLoc and setSelected
 * only store state, so the caller has to refresh the list view to see the change.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.pelnodor.yugou.R;

import java.util.List;

public class SelectAddressAdapter extends BaseAdapter {
    private static final String TAG = "SelectAddressAdapter";
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<PoiItem> mList;
    /**
     * Selected row index counted in displayed rows, including the current location row when
     * present; defaults to 0.
     */
    private int mPos;
    private String mCurrentLoc;

    public SelectAddressAdapter(Context context, List<PoiItem> list, String currentLoc) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mList = list;
        mCurrentLoc = currentLoc;
    }

    @Override
    public int getCount() {
        // The extra row is counted only while a current location is set, so 5 PoiItems give 6 rows
        // with a location and 5 without.
        if (mCurrentLoc == null) {
            return mList.size();
        }
        return mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.select_address_list_item, parent, false);
            holder = new AddressViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }

        if (mCurrentLoc != null) {

            if (position == 0) {
                // Row 0 is labelled as the location, with the current location text below.
                holder.locName.setText("[位置]");
                holder.locDetailName.setText(mCurrentLoc);
                holder.selected.setVisibility(View.GONE);
            } else {
                holder.selected.setVisibility(View.GONE);
                // Shifted by one because row 0 is taken by the current location.
                PoiItem poiItem = mList.get(position - 1);
                holder.locName.setText(poiItem.getTitle());
                // The detail line joins city, area name and snippet with no separator, so city
                // "A", area "B" and snippet "C" give "ABC".
                String ss = poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
                holder.locDetailName.setText(ss);
            }
        } else {
            holder.selected.setVisibility(View.GONE);
            PoiItem poiItem = mList.get(position);
            holder.locName.setText(poiItem.getTitle());
            String ss = poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
            holder.locDetailName.setText(ss);
        }

        // Each branch above hides the mark first, so a recycled row never keeps a stale one, and
        // only the selected row shows it.
        if (position == mPos) {
            holder.selected.setVisibility(View.VISIBLE);
        }
        return convertView;
    }



    //更新当前地址
    public void setLoc(String currentLoc) {
        mCurrentLoc = currentLoc;
    }

    /**
     * position is a displayed row index, not a PoiItem index, when a current location row is
     * present.
     */
    public void setSelected(int position) {
        mPos = position;
    }

    class AddressViewHolder{
        @Bind(R.id.select_item_selected)
        ImageView selected;
        @Bind(R.id.select_item_loc)
        TextView locName;
        @Bind(R.id.select_item_detail_loc)
        TextView locDetailName;

        public AddressViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
