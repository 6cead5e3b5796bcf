/*
 * Lets the signed-in member pick one of their delivery addresses, either to return it to the
 * caller or to place an exchange order with it. On every resume the list is cleared and fetched
 * again as an AES-encrypted JSON request, and the rows are parsed into AddressBean objects that
 * are shared with ThirdChooseAddressAdapter. Tapping a row makes it the only checked address and
 * records its index. With the intent's flag true the address goes back with result code 3 and the
 * screen closes; otherwise the exchange button posts an order and, on success, opens
 * ThirdExchangeSuccessActivity and finishes with result code 6.
 */
package com.bm.gplat.center.third;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.AppSession;
import com.bm.gplat.address.AddAddressActivity;
import com.bm.gplat.address.AddressBean;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(R.layout.activity_third_choose_address)
public class ThirdChooseAddressActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener
{
	@InjectView
	TextView textView_title;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "doBack"))
	LinearLayout linearLayout1;
	@InjectView
	ListView listView_address;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "doExchange"))
	Button button_exchange;

	/**
	 * The adapter holds this same list, so appended items and changed checked flags show up after
	 * notifyDataSetChanged.
	 */
	List<AddressBean> dataAddressBeans;
	private ThirdChooseAddressAdapter adapter;
	/**
	 * Taken from the launching intent's "flag" extra: true is pick-and-return mode with the
	 * exchange button hidden, false is exchange mode.
	 */
	private Boolean flag;

	private int pageNum = 0;

	@InjectInit
	private void init()
	{
		textView_title.setText("选择地址");
		// The footer is added before setAdapter, since older Android versions throw when
		// addFooterView is called after an adapter is set.
		setRootView();
		dataAddressBeans = new ArrayList<AddressBean>();
		adapter = new ThirdChooseAddressAdapter(this, dataAddressBeans);
		listView_address.setAdapter(adapter);
		listView_address.setOnItemClickListener(this);
		// getExtras() must be non-null, so the activity has to be started with at least the "flag"
		// extra.
		flag = getIntent().getExtras().getBoolean("flag");
		if (flag)
		{
			button_exchange.setVisibility(View.GONE);
		} else
		{
			button_exchange.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume()
	{
		// initData appends to the list, so clearing it first keeps rows from doubling when the
		// screen returns, for example from AddAddressActivity; the selection is dropped too, so
		// the user must choose again before exchanging.
		dataAddressBeans.clear();
		isChooseBoolean = false;
		initData();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	// 获取收货地址列表
	private void initData()
	{
		AjaxParams params = new AjaxParams();
		if (!HttpUtil.isNetworkConnected(this))
		{
			DialogUtil.showToast(this, this
					.getString(R.string.common_internet_message));
		} else
		{
			// The request body holds the member id, page and a page size of 10, encrypted by
			// AesUtil and sent as the single "data" form parameter.
			JSONObject object = new JSONObject();
			try
			{
				object.put("memberId", AppSession.USER_ID);
				object.put("page", pageNum);
				object.put("pageSize", "10");
			} catch (JSONException e1)
			{
				e1.printStackTrace();
			}
			try
			{
				params.put("data", AesUtil.Encrypt(object.toString(),
						"YOUR_AES_KEY_16B").toString());
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://www.shop.example:8081/front/memberDeliveryAddressAjaxPage.do", params,
					new AjaxCallBack<Object>()
					{
						@Override
						public void onSuccess(Object t)
						{
							DialogUtil.dismissLoading();
							JSONObject obj = null;
							try
							{
								// The reply is passed through StringUtil.convertString before
								// parsing; a parse failure leaves obj null and leads to the
								// failure toast.
								obj = JSON.parseObject(StringUtil
										.convertString(t.toString()));
							} catch (Exception e)
							{
								e.printStackTrace();
							}
							// Rows are read only when "result" passes StringUtil.isYes. Each entry
							// in data.rows is copied field by field, for example linkMan into
							// setPeople, mobile into setPhoto and logisticFee into setShipMent.
							if (obj != null && StringUtil.isYes(obj.getString("result")))
							{
								JSONArray rowsArray = obj.getJSONObject("data")
										.getJSONArray("rows");
								for (int i = 0; i < rowsArray.size(); i++)
								{
									AddressBean bean = new AddressBean();
									JSONObject dataJsonObject = rowsArray
											.getJSONObject(i);
									bean.setId(dataJsonObject.getString("id"));
									bean.setAddress(dataJsonObject
											.getString("address"));
									bean.setDefalt(dataJsonObject
											.getString("isDefault"));
									bean.setPeople(dataJsonObject
											.getString("linkMan"));
									bean.setPhoto(dataJsonObject
											.getString("mobile"));
									bean.setProvinceCode(dataJsonObject
											.getString("provinceCode"));
									bean.setCityCode(dataJsonObject
											.getString("cityCode"));
									bean.setAreaCode(dataJsonObject
											.getString("areaCode"));
									bean.setStreet(dataJsonObject
											.getString("street"));
									bean.setProvinceName(dataJsonObject
											.getString("provinceName"));
									bean.setCityName(dataJsonObject
											.getString("cityName"));
									bean.setAreaName(dataJsonObject
											.getString("areaName"));
									bean.setShipMent(dataJsonObject
											.getInteger("logisticFee"));
									dataAddressBeans.add(bean);
								}
								// setData gets the same list back; the notifyDataSetChanged call
								// is what makes the new rows appear.
								adapter.setData(dataAddressBeans);
								adapter.notifyDataSetChanged();
							} else
							{
								Toast.makeText(getApplicationContext(),
										"数据获取失败！", Toast.LENGTH_LONG).show();
							}
							super.onSuccess(t);
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg)
						{
							Toast.makeText(getApplicationContext(), "数据获取失败！",
									Toast.LENGTH_LONG).show();
							super.onFailure(t, errorNo, strMsg);
						}
					});
		}
	}

	// 设置脚部view
	private void setRootView()
	{
		View footView = LayoutInflater.from(this).inflate(
				R.layout.adapter_address, null);
		TextView textView_add = (TextView) footView
				.findViewById(R.id.textView_add);
		textView_add.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getApplicationContext(),
						AddAddressActivity.class);
				intent.putExtra("flag", true);
				intent.putExtra("num", dataAddressBeans.size());
				// A newly added address appears on return, because onResume reloads the list.
				startActivity(intent);
			}
		});
		listView_address.addFooterView(footView);
	}

	private void doBack(View view)
	{
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The footer sits at position equal to the list size, so positions at or past the end are
		// ignored here; the footer handles its own click.
		if (position >= dataAddressBeans.size())
		{
			return;
		}
		isChooseBoolean = true;
		// Holds the row index; doExchange reads the address id from the list at this index.
		memberDeliveryAddressId = position;
		// Only the tapped row stays checked, so at most one address is highlighted.
		for (int i = 0; i < dataAddressBeans.size(); i++)
		{
			if (i == position)
			{
				dataAddressBeans.get(i).setIsChecked(true);
			} else
			{
				dataAddressBeans.get(i).setIsChecked(false);
			}
		}
		adapter.setData(dataAddressBeans);
		adapter.notifyDataSetChanged();
		// In pick mode the chosen bean is returned under "AddressBean" with result code 3 and the
		// screen closes without an exchange.
		if (flag)
		{
			// 返回所选地址
			Intent intent = new Intent();
			intent.putExtra("AddressBean", dataAddressBeans.get(position));
			setResult(3, intent);
			finish();
		}
	}

	/**
	 * Meaningful only while isChooseBoolean is true; onItemClick sets both, and onResume resets
	 * the flag when the list reloads.
	 */
	private int memberDeliveryAddressId;
	private Boolean isChooseBoolean = false;

	private void doExchange(View v)
	{
		// An exchange is allowed only after a row has been tapped since the last reload, so the
		// stored index points into the current list.
		if (isChooseBoolean)
		{
			doExchange();
		} else
		{
			DialogUtil.showToast(this, "请选择地址！");
		}
	}

	// 兑换
	private void doExchange()
	{
		if (!HttpUtil.isNetworkConnected(this))
		{
			DialogUtil.showToast(this, this
					.getString(R.string.common_internet_message));
		} else
		{
			// The button stays disabled while the request runs so repeated taps send no second
			// order; both failure paths enable it again, and success finishes the activity.
			button_exchange.setClickable(false);
			AjaxParams params = new AjaxParams();
			JSONObject object = new JSONObject();
			object.put("memberId", AppSession.USER_ID);
			// The order body carries the member id, the selected address id, and the product id
			// ("productId", read as an int) and the code ("code") from the launching intent.
			object.put("memberDeliveryAddressId", dataAddressBeans
					.get(memberDeliveryAddressId).getId());
			object.put("convertProductId", getIntent().getExtras().getInt(
					"productId"));
			object.put("convertCode", getIntent().getStringExtra("code"));
			try
			{
				params.put("data", AesUtil.Encrypt(object.toString(),
						"YOUR_AES_KEY_16B").toString());
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://www.shop.example:8081/front/synConvertOrder.do", params,
					new AjaxCallBack<String>(this)
					{
						@Override
						public void onSuccess(String t)
						{
							JSONObject obj = null;
							try
							{
								obj = JSON.parseObject(StringUtil
										.convertString(t));
							} catch (Exception e)
							{
								e.printStackTrace();
							}
							if (obj != null && StringUtil.isYes(obj.getString("result")))
							{
								// On success the success screen is started and this one finishes
								// with result code 6.
								startActivity(new Intent(
										ThirdChooseAddressActivity.this,
										ThirdExchangeSuccessActivity.class));
								setResult(6);
								finish();
							} else
							{
								button_exchange.setClickable(true);
								DialogUtil.showToast(
										ThirdChooseAddressActivity.this, "兑换失败！");
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg)
						{
							button_exchange.setClickable(true);
							DialogUtil.showToast(
									ThirdChooseAddressActivity.this, "兑换失败！");
							super.onFailure(t, errorNo, strMsg);
						}
					});
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
