/*
 * Runs a bottom popup where the shopper picks a product's colour, size and quantity, checks stock
 * with the server, and adds the choice to the local cart. A constructor turns the product into a
 * ProductBean_new, checks any colour or size list that holds a single entry, builds the view and
 * wires adapters and listeners; init then reads the checked ids and may start the first stock
 * lookup. Each colour, size or quantity tap greys out the confirm button and, once both ids are
 * nonzero, restarts a 1.5 second timer whose task posts the encrypted selection to the inventory
 * endpoint. The response sets storeId, inventory and the price, and re-enables confirm when stock
 * is positive. Confirming writes a Store of storeId and number through SqliteHelper, posts
 * "cartUpdate" on the EventBus and dismisses; setBackListner must run first, since confirming and
 * dismissing both call it.
 */
package com.pelnodor.yugou.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.ProductColorAdapter;
import com.pelnodor.yugou.adapter.ProductSizeAdapter;
import com.pelnodor.yugou.entity.product.BrandGoods;
import com.pelnodor.yugou.entity.product.BrandGoodsColor;
import com.pelnodor.yugou.entity.product.BrandGoodsStandard;
import com.pelnodor.yugou.entity.product.Store;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.sqlite.SqliteHelper;
import com.pelnodor.yugou.ui.LookSizeActivity;
import com.pelnodor.yugou.ui.brand_new.ProductBean_new;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.LogUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BabyPopWindow implements PopupWindow.OnDismissListener, View.OnClickListener {

	private Integer inventory = 0; // 库存数量
	private Integer number = 1; // 点击事件调整的数量
	private backListner backListner;
	private ProductBean_new productBean_new;

	/**
	 * center is assigned only after the delegated constructor returns, so it is set by the time a
	 * scheduled lookup reads it 1.5 seconds later and sends it as the "center" field.
	 */
	public BabyPopWindow(Context mContext, BrandGoods bg, String center) {
		this(mContext, toProductBean(bg));
		this.center = center;
	}

	/** The product page's goods as the popup reads them, its pictures as paths under the image host. */
	private static ProductBean_new toProductBean(BrandGoods bg) {
		String host = "http://cdn.shop.example/";
		ProductBean_new product = new ProductBean_new();
		product.setId(bg.getId());
		product.setName(bg.getName());
		// The cast narrows the price to int, so any fractional part is dropped before it is shown
		// with "元起".
		product.setLowestPrice((int) bg.getLowestPrice());
		// Only the first picture is kept, with the image host prefix removed because init adds it
		// back; an empty picture list gives "", leaving just the host as the image address.
		product.setNavigateImg1(bg.getPictureInfoList().isEmpty() ? "" : bg.getPictureInfoList().get(0).getUrlPath().replace(host, ""));
		product.setSizeImg(bg.getSizeImgUrl().replace(host, ""));
		for (BrandGoodsColor color : bg.getBrandGoodsColorList()) {
			// Rewrites each colour's images field in place on the BrandGoods' own colour objects,
			// which then become the popup's type list.
			color.setImages(color.getPictureInfo().getUrlPath().replace(host, ""));
		}
		product.setTypeList(bg.getBrandGoodsColorList());
		product.setStandardList(bg.getBrandGoodsStandardList());
		return product;
	}

	private com.pelnodor.yugou.View.pullTo.MyGridView gridview_color;
	private com.pelnodor.yugou.View.pullTo.MyGridView gridview_size;
	private ProductColorAdapter colorAdapter;
	private ProductSizeAdapter sizeAdapter;
	private ImageView imageView_add;
	private ImageView imageView_minus;
	/**
	 * 0 means no colour chosen yet; colorId and sizeId must both be nonzero before any stock
	 * lookup is scheduled.
	 */
	private int colorId;
	private int sizeId;
	/**
	 * Taken from the id of the first lookup result and written to the cart on confirm.
	 */
	private int storeId;
	private boolean firstInit = true;// 判断是否是第一次初始化
	private String center;

	/**
	 * One Timer per popup; its background thread runs every lookup task.
	 */
	private Timer timer;

	/*
	 * 是否选择了颜色和尺码的判断依据
	 */
	private Boolean isChooseColorBoolean = false;
	private Boolean isChooseSizeBoolean = false;
	private int colorPosition = 0;

	private int sizePosition = 0;
	/*
	 * 选中的颜色和尺码
	 */
	private String checkSize = "";
	private String checkColor = "";
	private TextView colore_check;
	private Context context;

	public BabyPopWindow(Context mContext, String brandGoods) {
		this(mContext, JSON.parseObject(brandGoods, ProductBean_new.class));
	}

	/**
	 * The other constructors delegate here. The type and standard lists are shared with the
	 * adapters and changed by the click handlers, so checked flags set here show as selected in
	 * the grids.
	 */
	public BabyPopWindow(Context mContext, ProductBean_new productBean_new) {
		this.context = mContext;
		this.productBean_new = productBean_new;
		this.center = center;
		// A single colour leaves nothing to choose, so it is checked up front and
		// getColorOrStandId later picks up its id; sizes get the same treatment below.
		if (this.productBean_new.getTypeList().size() == 1) {
			checkColor = this.productBean_new.getTypeList().get(0).getName();
			this.productBean_new.getTypeList().get(0).setIsChecked(true);
		}
        if (this.productBean_new.getStandardList().size()==1) {
            checkSize = this.productBean_new.getStandardList().get(0).getName();
            this.productBean_new.getStandardList().get(0).setIsCheck(true);
        }

		sqliteHelper = new SqliteHelper(mContext, "stores", null, 2);
		timer = new Timer();
		options = new DisplayImageOptions.Builder()
				.displayer(
						new RoundedBitmapDisplayer(ZZScUtil.dip2px(mContext, 3)))
				.build();
		View pop_popView = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_popwindow, null);
		gridview_color = (com.pelnodor.yugou.View.pullTo.MyGridView) pop_popView
				.findViewById(R.id.gridview_color);
		gridview_size = (com.pelnodor.yugou.View.pullTo.MyGridView) pop_popView
				.findViewById(R.id.gridview_size);
		imageView_add = (ImageView) pop_popView
				.findViewById(R.id.imageView_add);
		imageView_minus = (ImageView) pop_popView
				.findViewById(R.id.imageView_minus);

		edit_num = (TextView) pop_popView.findViewById(R.id.edit_num);

		button = (TextView) pop_popView.findViewById(R.id.lookSize);
		pop_ok = (TextView) pop_popView.findViewById(R.id.pop_ok);
		colore_check = (TextView) pop_popView.findViewById(R.id.colore_check);
		// Filled only when both were preselected, e.g. one colour "Red" and one size "M" gives
		// "Red M".
		if (!StringUtil.isEmpty(checkColor)&&!StringUtil.isEmpty(checkSize)){
			colore_check.setText(checkColor+ " "+ checkSize);
		}


		pop_del = (ImageView) pop_popView.findViewById(R.id.pop_del);
		iv_adapter_grid_pic = (ImageView) pop_popView
				.findViewById(R.id.iv_adapter_grid_pic);
		colorAdapter = new ProductColorAdapter(mContext,
				this.productBean_new.getTypeList());
		gridview_color.setAdapter(colorAdapter);
		gridview_color.setSelection(0);
		gridview_color.setOnItemClickListener(colorListener);
		imageView_add.setOnClickListener(addNumListener);
		imageView_minus.setOnClickListener(minusNumListener);

		sizeAdapter = new ProductSizeAdapter(mContext,
				this.productBean_new.getStandardList());
		gridview_size.setAdapter(sizeAdapter);
		gridview_size.setSelection(0);
		gridview_size.setOnItemClickListener(sizeListener);

        if (!"http://cdn.shop.example/".equals(this.productBean_new.getSizeImg())){
            button.setVisibility(View.VISIBLE);
        }

		init(pop_popView);
		popupWindow = new PopupWindow(pop_popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setOnDismissListener(this);
	}

	private SqliteHelper sqliteHelper;
	private TextView product_name;
	private TextView product_price;
	private ImageLoader imageLoader;
	private TextView edit_num;
	private TextView button;
	private TextView pop_ok;
	private ImageView pop_del;
	private ImageView iv_adapter_grid_pic;

	private PopupWindow popupWindow;

	DisplayImageOptions options;
	private OnItemClickListener listener;

	/**
	 * Runs once from the constructor. getColorOrStandId comes first so a complete preselection
	 * starts a lookup; the stored picture path is joined back to the image host here.
	 */
	public void init(final View view) {
		getColorOrStandId();
		product_name = (TextView) view.findViewById(R.id.product_name);
		product_price = (TextView) view.findViewById(R.id.price);
		imageLoader = ImageLoader.getInstance();
		product_price.setText(productBean_new.getLowestPrice() + "元起");
		product_name.setText(productBean_new.getName());
		String iv = productBean_new.getNavigateImg1();
		imageLoader.displayImage("http://cdn.shop.example/" + iv,
				iv_adapter_grid_pic, options);

		pop_ok.setOnClickListener(this);
		pop_del.setOnClickListener(this);
		button.setOnClickListener(this);
	}

	/*
	 * 初始化商品的名称+价格+图片
	 */

	/**
	 * 点击事件接口实例化方法
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Fires on every dismissal, whether from the close icon, the confirm button or an outside
	 * touch.
	 */
	@Override
	public void onDismiss() {

		backListner.hide();
	}

	/**
	 * 直接伸缩方式弹出popwindow
	 */
	public void showAsDropDown(View v) {

		// Anchors the window to the bottom of v's window at full width; focus and outside touch
		// are set after showing, and update applies them.
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	/**
	 * popwindow消失
	 */
	public void dissmiss() {
		popupWindow.dismiss();
	}

	/**
	 * 点击事件回调
	 */
	public interface OnItemClickListener {
		void onClickOKPop();// 点击确定按钮回调
	}


	/**
	 * hide is called on every dismissal and prefreshs after an item is added to the cart.
	 */
	public interface backListner {
		void hide();
		void prefreshs();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {    
		case R.id.lookSize:
			Intent intent = new Intent();
			intent.setClass(context, LookSizeActivity.class);
			intent.putExtra("sizeImg", "http://cdn.shop.example/"+productBean_new.getSizeImg());
			context.startActivity(intent);
			break;
		case R.id.pop_ok:// 数据库加逻辑
			// storeId comes from the latest lookup and number from the quantity buttons; both go
			// into one Store row.
			sqliteHelper.addOrupdate(new Store(storeId, number));
			DialogUtil.showToast(context, "该商品已加进购物车！");	
			// Stays disabled until a later lookup finds stock and re-enables it.
			pop_ok.setEnabled(false);
			EventBus.getDefault().post("cartUpdate");
			backListner.prefreshs();
			dissmiss();

			break;
		case R.id.pop_del:
			dissmiss();
			break;

		default:
			break;
		}
	}

	private void setSaveData() {
		SharedPreferences sp = context.getSharedPreferences(
				"SAVE_CART", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();

	}

	/**
	 * Called on the Timer thread through MyTimerTask. Sends product id, colorId, sizeId, number,
	 * center and a fixed buyType of 3 as JSON, encrypted by AesUtil and posted as the single
	 * "data" parameter; if encryption throws, the trace is printed and postStr stays null.
	 */
	@SuppressWarnings("unchecked")
	public void getProuct() {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("productId", productBean_new.getId());
		jsonObject.put("productTypeId", colorId);
		jsonObject.put("productStandardId", sizeId);
		jsonObject.put("buyCount", number);
		jsonObject.put("center", center);
		jsonObject.put("buyType", 3);

		String postStr = null;
		try {
			postStr = AesUtil
					.Encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B");
		} catch (Exception e) {
			e.printStackTrace();
		}

		OkHttpClientManager.Param param = new OkHttpClientManager.Param("data",
				postStr);

		OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				DialogUtil.showToast(context,
						context.getString(R.string.common_jsonnull_message));

			}

			@Override
			public void onResponse(String response) {
				JSONObject parse = JSON
						.parseObject(StringUtil.convertString(response));
				// Only the first entry of "data" is read: salePrice replaces the "from" price, id
				// becomes storeId and inventory caps the plus button. Confirm is re-enabled only
				// when inventory is above zero; an empty array relabels the button as out of stock
				// instead.
				if (StringUtil.isYes(parse.getString("result"))) {
					JSONArray objectArray = parse.getJSONArray("data");
					if (objectArray.size() > 0) {
						JSONObject object = objectArray.getJSONObject(0);
						product_price.setText(object.getFloat("salePrice")
								+ "元");
						storeId = object.getIntValue("id");
						inventory = object.getInteger("inventory");
						if (inventory>0){
							pop_ok.setEnabled(true);
							pop_ok.setBackgroundColor(context.getResources().getColor(R.color.default_red));
							pop_ok.setText("加入购物车");
						}
					} else {
						pop_ok.setText("对不起,库存不足!");
					}
				} else {
					DialogUtil.showToast(context, "初始化数据失败！");
				}

			}
		};
		OkHttpClientManager
				.postAsyn(
						"https://api.shop.example/front/product/Inventory/getInventory.do",
						new OkHttpClientManager.Param[] { param }, callback);
	}

	/**
	 * 颜色点击事件
	 */
	private AdapterView.OnItemClickListener colorListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			// Checks only the tapped colour and unchecks the rest, records its id, shows its
			// picture and refreshes the grid. Before any size is chosen checkSize is "", so the
			// label reads e.g. "Red" followed by two spaces.
			isChooseColorBoolean = true;
			List<BrandGoodsColor> productBean_newColorList = productBean_new
					.getTypeList();
			colorPosition = position;
			for (int i = 0; i < productBean_newColorList.size(); i++) {
				if (i == position) {
					productBean_newColorList.get(i).setIsChecked(true);//颜色的选中状态
					colorId = productBean_newColorList.get(i).getId();
				} else {
					productBean_newColorList.get(i).setIsChecked(false);
				}
			}
			checkColor = productBean_newColorList.get(position).getName();
			colore_check.setText(checkColor + "  " + checkSize);

			imageLoader.displayImage("http://cdn.shop.example/"
					+ productBean_newColorList.get(position).getImages(),
					iv_adapter_grid_pic, options);
			colorAdapter.setData(productBean_newColorList);
			colorAdapter.notifyDataSetChanged();
			scheducleTimer();
		}

	};
	/**
	 * 尺码点击事件
	 */
	private AdapterView.OnItemClickListener sizeListener = new AdapterView.OnItemClickListener() {
		// Works like the colour handler but leaves the picture alone; tapping the second size sets
		// sizeId to that entry's id and the label to checkColor, two spaces, then its name.
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			isChooseSizeBoolean = true;
			sizePosition = position;
			for (int i = 0; i < productBean_new.getStandardList().size(); i++) {
				if (i == position) {
					  productBean_new.getStandardList().get(i).setIsCheck(true);
					sizeId = productBean_new.getStandardList().get(i).getId();
				} else {
					  productBean_new.getStandardList().get(i).setIsCheck(false);
				}
			}
			checkSize = productBean_new.getStandardList().get(position)
					.getName();
			colore_check.setText(checkColor + "  " + checkSize);

			sizeAdapter.setData(productBean_new.getStandardList());
			sizeAdapter.notifyDataSetChanged();
			scheducleTimer();
		}

	};
	/**
	 * 减号点击事件
	 */
	private View.OnClickListener minusNumListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The count never drops below 1; the timer restarts even when it did not change.
			if (number > 1) {
				number--;
				edit_num.setText(String.valueOf(number));
			}
			scheducleTimer();
		}
	};
	/**
	 * 加号点击事件
	 */
	private View.OnClickListener addNumListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// inventory starts at 0, so the count cannot rise until a lookup returns stock; with
			// inventory 3 it stops at 3 and later taps show the toast.
			if (number < inventory) {
				number++;
                edit_num.setText(String.valueOf(number));
                LogUtil.xj_log("数量增加点击方法"+String.valueOf(number));
			} else {
				DialogUtil.showToast(context, "库存不够了！");
			}
			scheducleTimer();
		}
	};
	private MyTimerTask myTimerTask;
	private long oldClickTime;
	/**
	 * Milliseconds of quiet after the last tap before the stock lookup fires.
	 */
	public static final long DIFF = 1500;

	public void setBackListner(backListner backListner) {
		this.backListner = backListner;
	}

	/**
	 * Greys out confirm at once, then schedules a lookup DIFF ms ahead only when both ids are
	 * nonzero. A tap within 1500 ms of the last scheduling cancels the pending task first, so taps
	 * at 0 and 1000 ms give one lookup at 2500 ms, while taps at 0 and 2000 ms give lookups at
	 * 1500 and 3500 ms.
	 */
	public void scheducleTimer() {
		pop_ok.setEnabled(false);
		pop_ok.setBackgroundColor(context.getResources().getColor(R.color.gray));
		if (colorId != 0 && sizeId != 0) {
			if (firstInit) {
				oldClickTime = System.currentTimeMillis();
				myTimerTask = new MyTimerTask();
				timer.schedule(myTimerTask, DIFF);
				firstInit = false;
			} else {
				Long currTime = System.currentTimeMillis();
				if ((currTime - oldClickTime) < DIFF) {
					if (myTimerTask != null) {
						myTimerTask.cancel();
						myTimerTask = null;
					}
					oldClickTime = System.currentTimeMillis();
					myTimerTask = new MyTimerTask();
					timer.schedule(myTimerTask, DIFF);
					firstInit = false;
				} else {
					oldClickTime = System.currentTimeMillis();
					myTimerTask = new MyTimerTask();
					timer.schedule(myTimerTask, DIFF);
					firstInit = false;
				}

			}
		}
	}

	/**
	 * A TimerTask cannot be rescheduled, so each scheduling creates a fresh instance.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			getProuct();
		}
	}

	/**
	 * Takes ids from whatever entries arrive checked, including constructor preselections; if
	 * several are checked the last wins, and none leaves the id at 0.
	 */
	public void getColorOrStandId() {
		for (BrandGoodsColor myColor : productBean_new.getTypeList()) {
			if (myColor.getIsChecked()) {
				colorId = myColor.getId();
				isChooseColorBoolean = true;
			}
		}

		for (BrandGoodsStandard myStandard : productBean_new.getStandardList()) {
			if (myStandard.isCheck()) {
				sizeId = myStandard.getId();
				isChooseSizeBoolean = true;
			}
		}
		scheducleTimer();

	}

}
