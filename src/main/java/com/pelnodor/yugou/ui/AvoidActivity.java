/*
 * Shows brand free-order details: a podium of up to three top brands above a list of the member's
 * free-order records. onCreate finds the views and hands the shared firstBeans list to the
 * adapter. It then starts two asynchronous posts: initData(true) for the first page of records,
 * and a parameterless request whose reply goes to freeCallback. freeCallback appends brands to
 * frees and fills the podium slots in order, stopping at the first missing one. onClick reads
 * frees by the same indexes, so tapping a slot does nothing until its brand has loaded.
 * parseString appends each page to firstBeans and tells the adapter whether another page may
 * exist.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.LookOrderAdpter;
import com.pelnodor.yugou.entity.FreeBean;
import com.pelnodor.yugou.entity.LookOrderFree;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.Param;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager.ResultCallback;
import com.pelnodor.yugou.ui.brand.BrandsCommodityActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌免单
 */
public class AvoidActivity extends AppCompatActivity implements OnClickListener
{
	private TextView textView_title;
	private ImageView threeImageView;
	private ImageView twoImageView;
	private ImageView oneImageView;
	private TextView oneNameView;
	private TextView oneFreeView;
	private TextView twoNameView;
	private TextView twoFreeView;
	private TextView threeNameView;
	private TextView threeFreeView;
	private TextView oneNameViewEn;
	private TextView twoNameViewEn;
	private TextView threeNameViewEn;
	/**
	 * Filled only by freeCallback; index 0, 1 and 2 back top_one, top_two and top_three.
	 */
	private List<FreeBean> frees = new ArrayList<FreeBean>();
	private LinearLayout linearLayout1;
	private TextView one_money;
	private TextView two_money;
	private TextView three_money;
	private RelativeLayout top_one;
	private RelativeLayout top_two;
	private RelativeLayout top_three;
	private RelativeLayout no_avoid;
	private MyListView listView_commodity;
	/**
	 * The same list instance is given to the adapter here and again through setData, so appending
	 * to it changes what the list shows.
	 */
	private List<LookOrderFree> firstBeans;
	private LookOrderAdpter adapter;
	/**
	 * Size of firstBeans before the current page is appended, used to count how many rows that
	 * page added.
	 */
	private int beanSize;
	private boolean isCanJump = false;

	// 页数
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_avoid);
		View viewHead = (View) findViewById(R.id.viewHead);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
		linearParams.height = ZZScUtil.getStatusBarHeight(this);
		viewHead.setLayoutParams(linearParams);
		textView_title = ((TextView) findViewById(R.id.textView_title));
		textView_title.setText("免单详情");
		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		threeImageView = (ImageView) findViewById(R.id.three_image);
		oneImageView = (ImageView) findViewById(R.id.one_image);
		twoImageView = (ImageView) findViewById(R.id.two_image);
		one_money = (TextView) findViewById(R.id.one_money);
		two_money = (TextView) findViewById(R.id.two_money);
		three_money = (TextView) findViewById(R.id.three_money);
		oneNameView = (TextView) findViewById(R.id.one_name_cn);
		oneNameViewEn = (TextView) findViewById(R.id.one_name_en);
		twoNameView = (TextView) findViewById(R.id.two_name_cn);
		twoNameViewEn = (TextView) findViewById(R.id.two_name_en);
		threeNameView = (TextView) findViewById(R.id.three_name_cn);
		threeNameViewEn = (TextView) findViewById(R.id.three_name_en);
		oneFreeView = (TextView) findViewById(R.id.one_brand_free);
		twoFreeView = (TextView) findViewById(R.id.two_brand_free);
		threeFreeView = (TextView) findViewById(R.id.three_brand_free);
		top_one = (RelativeLayout) findViewById(R.id.top_one);
		top_two = (RelativeLayout) findViewById(R.id.top_two);
		top_three = (RelativeLayout) findViewById(R.id.top_three);
		no_avoid = (RelativeLayout) findViewById(R.id.no_avoid);
		top_three.setOnClickListener(this);
		top_two.setOnClickListener(this);
		top_one.setOnClickListener(this);
		linearLayout1.setOnClickListener(this);
		no_avoid.setOnClickListener(this);
		listView_commodity = (MyListView) findViewById(R.id.listView_commodity);
		firstBeans = new ArrayList<LookOrderFree>();
		adapter = new LookOrderAdpter(firstBeans, this);
		listView_commodity.setAdapter(adapter);
		initData(true);
		// This request and the one in initData run at the same time, and either reply may arrive
		// first.
		OkHttpClientManager.postAsyn("https://api.shop.example/front/brand/" + "TopThree/get.do", new Param[] {}, freeCallback);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.linearLayout1: // 返回事件
			finish();
			break;
		case R.id.top_one:
			// Each slot checks the list size first: if only two brands were returned, a tap on
			// top_three is ignored instead of throwing.
			if (frees.size() < 1)
			{
				break;
			}
			FreeBean freeBean_one = frees.get(0);
			goBrand(freeBean_one);
			break;
		case R.id.top_two:
			if (frees.size() < 2)
			{
				break;
			}
			FreeBean freeBean_two = frees.get(1);
			goBrand(freeBean_two);
			break;
		case R.id.top_three:
			if (frees.size() < 3)
			{
				break;
			}
			FreeBean freeBean_three = frees.get(2);
			goBrand(freeBean_three);
			break;
		case R.id.no_avoid:
			Intent intent = new Intent();
			intent.setClass(AvoidActivity.this, ContactActivity.class);
			// ContactActivity is opened with "from" set to 3.
			intent.putExtra("from", 3);
			startActivity(intent);
			break;
		}
	}

	private void goBrand(FreeBean freeBean)
	{
		// Forwards the brand's id, names and logo path, with "judge" set to 0.
		Intent intent = new Intent(this, BrandsCommodityActivity.class);
		intent.putExtra("brandId", freeBean.getBrandID());
		intent.putExtra("brandName", freeBean.getBrandName());
		intent.putExtra("brandEnName", freeBean.getBrandEName());
		intent.putExtra("logo", freeBean.getBrandLogo());
		intent.putExtra("judge", 0);
		startActivity(intent);
	}

	private ResultCallback<String> freeCallback = new ResultCallback<String>()
	{
		public void onError(Request request, Exception e)
		{
			DialogUtil.showToast(AvoidActivity.this, "网络请求异常");
		}

		@Override
		public void onResponse(String response)
		{
			JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
			if (StringUtil.isYes(obj.getString("result")))
			{
				JSONArray dateArray = obj.getJSONArray("data");
				// frees is not cleared in this class, so each brand from the reply is added after
				// any entries already there.
				for (int i = 0; i < dateArray.size(); i++)
				{
					JSONObject freeJson = dateArray.getJSONObject(i);
					FreeBean freeBean = JSON.toJavaObject(freeJson, FreeBean.class);
					frees.add(freeBean);
				}
				// Each early return leaves the remaining slots with whatever the layout shows by
				// default.
				if (frees.size() < 1)
				{
					return;
				}
				FreeBean freeBean_one = frees.get(0);
				// The logo field is a relative path appended to the CDN base.
				ImageLoader.getInstance().displayImage("http://cdn.shop.example/" + freeBean_one.getBrandLogo(), oneImageView);
				oneNameView.setText(freeBean_one.getBrandName());
				// The fee rate is shown as received with "%" appended, so 5 becomes "5%"; the
				// total amount gets "元" the same way.
				oneFreeView.setText(freeBean_one.getFeeRate() + "%");
				oneNameViewEn.setText(freeBean_one.getBrandEName());
				one_money.setText(freeBean_one.getSumAmount() + "元");

				if (frees.size() < 2)
				{
					return;
				}
				FreeBean freeBean_two = frees.get(1);
				ImageLoader.getInstance().displayImage("http://cdn.shop.example/" + freeBean_two.getBrandLogo(), twoImageView);
				twoNameView.setText(freeBean_two.getBrandName());
				twoFreeView.setText(freeBean_two.getFeeRate() + "%");
				twoNameViewEn.setText(freeBean_two.getBrandEName());
				two_money.setText(freeBean_two.getSumAmount() + "元");

				if (frees.size() < 3)
				{
					return;
				}
				FreeBean freeBean_three = frees.get(2);
				ImageLoader.getInstance().displayImage("http://cdn.shop.example/" + freeBean_three.getBrandLogo(), threeImageView);
				threeNameView.setText(freeBean_three.getBrandName());
				threeFreeView.setText(freeBean_three.getFeeRate() + "%");
				threeNameViewEn.setText(freeBean_three.getBrandEName());
				three_money.setText(freeBean_three.getSumAmount() + "元");
			}
		}
	};

	/* 加载免单数据 */
	public void initData(boolean flg)
	{
		if (!HttpUtil.isNetworkConnected(this))
		{

			DialogUtil.showToast(this, getString(R.string.common_internet_message));
		} else
		{
			// True means a first load: the page is reset to 1 and the list is emptied before the
			// request. False sends the current page value unchanged, and the reply is appended.
			if (flg)
			{
				setPage(1); // 判断是初始化还是加载更多
				firstBeans.clear();
			}
			JSONObject object = new JSONObject();
			object.put("memberId", AppSession.getUserId(AvoidActivity.this));
			object.put("page", getPage());
			// Sent as the string "10"; parseString's threshold of 10 must match it.
			object.put("pageSize", "10");
			String data = null;
			try
			{
				data = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
			} catch (Exception e1)
			{
				e1.printStackTrace();
			}
			Param parm = new Param("data", data);
			ResultCallback<String> callback = new ResultCallback<String>()
			{
				public void onError(Request request, Exception e)
				{
					DialogUtil.showToast(AvoidActivity.this, getString(R.string.common_jsonnull_message));
				}

				public void onResponse(String response)
				{
					JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
					// Parsing and adapter updates run in parseString, which shares firstBeans with
					// the adapter.
					parseString(obj);
				}
			};
			OkHttpClientManager.postAsyn("https://api.shop.example/front/order/" + "showOrderFree.do", new Param[] { parm }, callback);
		}
	}

	/* 初始化数据 */
	private void parseString(JSONObject obj)
	{
		// Taken before appending, so the difference below is the number of rows in this reply
		// alone.
		beanSize = firstBeans.size();
		boolean flg = StringUtil.isYes(obj.getString("result"));
		if (flg)
		{
			JSONArray rowsArray = obj.getJSONArray("data");
			for (int i = 0; i < rowsArray.size(); i++)
			{
				JSONObject infoObject = rowsArray.getJSONObject(i);
				LookOrderFree bean = JSON.toJavaObject(infoObject, LookOrderFree.class);
				firstBeans.add(bean);
			}
			// With 10 rows already present, a page of 7 gives 17 - 10 = 7, which is below 10, so
			// setMore(false). A full page of 10 gives setMore(true), so a last page of exactly 10
			// rows still reports more.
			if (firstBeans.size() - beanSize < 10)
			{
				adapter.setMore(false);
			} else
			{
				adapter.setMore(true);
			}
			adapter.setData(firstBeans);
			adapter.notifyDataSetChanged();
		} else
		{
			// On failure firstBeans is left as it was, which is already empty on a first load.
			DialogUtil.showToast(this, "初始化数据失败！");
		}
	}

	public int getPage()
	{
		return page;
	}

	public void setPage(int page)
	{
		this.page = page;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The analytics agent needs the onResume and onPause calls paired to track the session of
		// this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
