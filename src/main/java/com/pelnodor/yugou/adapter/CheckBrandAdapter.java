/*
 * Lists pickup stores. Each row shows the store name, a pickup-time window, the sale price, the
 * address and a map link. The map link shows either the distance in metres or a fixed "查看地图"
 * label, depending on showDistance. Tapping it starts StoreLocationActivity with the store name
 * and its coordinates. Row views are bound through ButterKnife into a ViewHolder that is kept in
 * the row's tag.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.Store;
import com.pelnodor.yugou.ui.StoreLocationActivity;
import com.pelnodor.yugou.ui.brand.vo.StoreBean;
import com.pelnodor.yugou.util.DateUtil;
import com.pelnodor.yugou.views.CustomFontTextView;

import java.util.List;

public class CheckBrandAdapter extends BaseAdapter {
	private static final String TAG = "AddressAdapter";

	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<Store> addressList;
    /**
     * Defaults to false. Since getView reads it while binding, a change shows only on rows bound
     * after it.
     */
    private boolean showDistance;
	public CheckBrandAdapter(Context context, List<Store> list) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		addressList = list;
	}

    public boolean isShowDistance() {
        return showDistance;
    }

    public void setShowDistance(boolean showDistance) {
        this.showDistance = showDistance;
    }

    class AddressViewHolder {
	}

	@Override
	public int getCount() {
		return addressList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating against parent without attaching gives the row the list's layout params.
			// ListView itself adds the row later.
			convertView = mLayoutInflater.inflate(R.layout.check_brand_listitem,
					parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.brandname.setText("" + addressList.get(position).getStoreName());
		// Both the begin and end install times go through the same DateUtil formatter and are
		// joined with a hyphen after the "取货时间:" label.
		viewHolder.date.setText("取货时间:"+ DateUtil.getBeginTimeOrStartTime(addressList.get(position).getInstallBeginTime()) + "-" +  DateUtil.getBeginTimeOrStartTime(addressList.get(position).getInstallEndTime()));
		viewHolder.price.setText("￥" +addressList.get(position).getProductSalePrice()+"元");
        if (showDistance){
            // intValue truncates toward zero, so a distance of 1234.7 is shown as "1234米".
            viewHolder.toMap.setText(""+Double.valueOf(addressList.get(position).getDistance()).intValue()+"米");
        }else{
            viewHolder.toMap.setText("查看地图");
        }

		viewHolder.storeadress.setText(addressList.get(position).getAddress());
		// The listener is set again on every bind and captures this call's position. This way a
		// recycled row opens the store it currently shows, not the one it was first built for.
		viewHolder.toMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only latitude and longitude go into the bean. The store name travels as its own
				// extra.
				StoreBean storeBean=new StoreBean();
                storeBean.setLat(addressList.get(position).getLat());
                storeBean.setLng(addressList.get(position).getLng());
                Intent intents=new Intent(mContext, StoreLocationActivity.class);
                intents.putExtra("storeName",addressList.get(position).getStoreName());
                intents.putExtra("storeBean",storeBean);
                mContext.startActivity(intents);
			}
		});
		return convertView;
	}

	/**
	 * Static, so the holder keeps no reference to the adapter. Its six annotated fields are filled
	 * by the generated ViewBinder when the constructor calls bind.
	 */
	static class ViewHolder {
		@Bind(R.id.brandname)
		CustomFontTextView brandname;
		@Bind(R.id.price)
		CustomFontTextView price;
		@Bind(R.id.storeadress)
		CustomFontTextView storeadress;
		@Bind(R.id.toMap)
		CustomFontTextView toMap;
		@Bind(R.id.date)
		CustomFontTextView date;
		@Bind(R.id.replace_store_li)
		LinearLayout replaceStoreLi;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
