/*
 * Shows a list of stores, each with its name, full address, an optional distance, and whether
 * quick delivery and in-store pickup are open. Each row's StoreViewHolder gets its views through
 * ButterKnife, and getView fills them from the StoreBean at that position.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.ui.brand.vo.StoreBean;

import java.text.DecimalFormat;
import java.util.List;

public class StoreAdapter extends BaseAdapter {

	private static final String TAG = "StoreAdapter";
	private LayoutInflater mLayoutInflater;
	// 上下文
	private Context mContext;

	private List<StoreBean> mList;

	/**
	 * Distance is shown only when this is 0; for any other value the distance text is not set.
	 */
	private int mark;

	private DecimalFormat decimalFormat;

	public StoreAdapter(Context context, List<StoreBean> list, int mark) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mList = list;
		this.mark = mark;
		// The "#.##" pattern keeps at most two decimals and drops trailing zeros.
		decimalFormat = new DecimalFormat("#.##");
	}

	@Override
	public int getCount() {
		return mList.size();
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
		// 取出实体
		StoreBean storeBean = mList.get(position);
		StoreViewHolder storeViewHolder = null;

		if (convertView == null) {
			// Inflated with parent and false, so layout parameters come from the parent without
			// attaching the view to it.
			convertView = mLayoutInflater.inflate(R.layout.store_list_item, parent, false);
			storeViewHolder = new StoreViewHolder(convertView);
			convertView.setTag(storeViewHolder);
		} else {
			storeViewHolder = (StoreViewHolder) convertView.getTag();
		}

		storeViewHolder.storeNameView.setText(storeBean.getStoreName());

		// The parts are joined with no separator between them.
		String address = storeBean.getProvince() + storeBean.getCity() + storeBean.getArea() + storeBean.getAddress();

		storeViewHolder.storeAddress.setText(address);

		if(mark == 0) {
			// Divides the stored distance by 1000 before formatting, e.g. 1234 becomes 1.234 and
			// is shown as "1.23km", while 2000 gives "2km".
			String distance = decimalFormat.format(storeBean.getDistance() / 1000.0);
			storeViewHolder.storeDistance.setText(distance + "km");
		}

		// Only a value of exactly 1 counts as open and any other value shows the not-opened text;
		// the install flag below follows the same rule.
		if (storeBean.getOpenFlashExpress() != 1) {
			storeViewHolder.timelyView.setText("未开通及时送");
		} else {
			storeViewHolder.timelyView.setText("已开通及时送");
		}

		if (storeBean.getOpenInstall() != 1) {
			storeViewHolder.installView.setText("未开通到店取");
		} else {
			storeViewHolder.installView.setText("已开通到店取");
		}
		return convertView;
	}

	class StoreViewHolder {

		@Bind(R.id.store_item_name)
		TextView storeNameView;

		@Bind(R.id.store_item_address)
		TextView storeAddress;

		@Bind(R.id.store_item_distance)
		TextView storeDistance;

		@Bind(R.id.store_item_flash_express)
		LinearLayout storeFlashExpressView;

		@Bind(R.id.store_item_install)
		LinearLayout storeInstallView;

		@Bind(R.id.store_timely)
		TextView timelyView;

		@Bind(R.id.store_install)
		TextView installView;

		/**
		 * Binding runs in the constructor, so each new row's views are looked up once and reused
		 * while the view is recycled.
		 */
		public StoreViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
