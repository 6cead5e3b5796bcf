/*
 * Shows delivery addresses in a swipe-to-reveal list and deletes one on the server when its delete
 * area is tapped. The list is held by reference, so removing an entry after a successful delete
 * also removes it from the list the caller passed in. generateView builds each row and wires the
 * delete click. fillValues binds a bean to the row and stores the row position as the delete
 * area's tag. delete reads that tag back to choose which entry to send and later remove.
 */
package com.bm.gplat.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.bm.gplat.widget.swipe.SimpleSwipeListener;
import com.bm.gplat.widget.swipe.SwipeLayout;
import com.bm.gplat.widget.swipe.adapters.BaseSwipeAdapter;
import com.pelnodor.yugou.R;

import java.util.List;

public class AddressAdapter extends BaseSwipeAdapter {

	/**
	 * Held by reference, not copied; getCount and getItem treat a null list as empty.
	 */
	List<AddressBean> addressBeans;
	private Context context;

	public AddressAdapter(Context context, List<AddressBean> data) {
		this.addressBeans = data;
		this.context = context;
	}

	/**
	 * 传入新的数据
	 */
	public void setData(List<AddressBean> addressBeans) {
		// Only swaps the reference; the caller must call notifyDataSetChanged itself to redraw.
		this.addressBeans = addressBeans;
	}

	@Override
	public int getCount() {
		return addressBeans != null ? addressBeans.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return addressBeans != null ? addressBeans.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift when an entry is removed.
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View generateView(final int position, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.adapter_address_manange, null);
		// The swipe layout id is the same for every position.
		final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
		swipeLayout.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onOpen(SwipeLayout layout) {
			}
		});
		LinearLayout ll_delete = (LinearLayout) v.findViewById(R.id.ll_delete);
		ll_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position comes from the tag that fillValues last set on this row, not the
				// position the view was generated for.
				delete((Integer) v.getTag());
				// The swipe layout is toggled right after the request starts, before the server
				// answers.
				swipeLayout.toggle(false);
			}
		});
		return v;

	}

	@Override
	public void fillValues(int position, View convertView) {
		ViewHolder mHolder = new ViewHolder();
		mHolder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
		mHolder.textView_address = (TextView) convertView.findViewById(R.id.textView_address);
		mHolder.textView_photo = (TextView) convertView.findViewById(R.id.textView_photo);
		mHolder.textView_default_address = (TextView) convertView.findViewById(R.id.textView_default_address);
		// Tagging here rather than in generateView keeps the tag current when a recycled row is
		// bound to another position.
		convertView.findViewById(R.id.ll_delete).setTag(position);
		AddressBean bean = addressBeans.get(position);
		mHolder.textView_name.setText(bean.getPeople());
		mHolder.textView_photo.setText(bean.getPhoto());
		mHolder.textView_address.setText(bean.getAddress());
		// Only the string "1" marks the default address; any other value hides the badge.
		if (bean.getDefalt().equals("1")) {
			mHolder.textView_default_address.setVisibility(View.VISIBLE);
		} else {
			mHolder.textView_default_address.setVisibility(View.GONE);
		}
	}

	class ViewHolder {
		TextView textView_name;
		TextView textView_address;
		TextView textView_photo;
		TextView textView_default_address;
	}

	/**
	 * 删除收货地址
	 */
	private void delete(final int position) {
		AjaxParams params = new AjaxParams();
		// With no network a toast is shown, and nothing is sent or removed.
		if (!HttpUtil.isNetworkConnected(context)) {
			DialogUtil.showToast(context, context.getString(R.string.common_internet_message));
		} else {
			JSONObject object = new JSONObject();
			try {
				// Only the address id is sent, as the single key of a JSON object.
				object.put("id", addressBeans.get(position).getId());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			try {
				// The JSON text is AES-encrypted and posted as the single form field data.
				params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://www.shop.example:8081/front/memberDeliveryAddressDelete.do", params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					DialogUtil.dismissLoading();
					JSONObject obj = null;
					try {
						obj = JSON.parseObject(StringUtil.convertString(t.toString()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A body that fails to parse leaves obj null and counts as failure; only a
					// result value that StringUtil.isYes accepts removes the entry locally.
					if (obj != null && StringUtil.isYes(obj.getString("result"))) {
						DialogUtil.showToast(context, "收货地址删除成功！");
						// Removes by the position captured when the delete was tapped, then
						// redraws the rows.
						addressBeans.remove(position);
						notifyDataSetChanged();
					} else {
						Toast.makeText(context, "收货地址删除失败！", Toast.LENGTH_LONG).show();
					}
					super.onSuccess(t);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// A network or HTTP failure leaves the list unchanged.
					Toast.makeText(context, "收货地址删除失败！", Toast.LENGTH_LONG).show();
					super.onFailure(t, errorNo, strMsg);
				}
			});
		}
	}
}
