/*
 * Shows a scrolling list of brand periods beneath an auto-scrolling advertisement banner. onAttach
 * records the screen width and context. onCreateView inflates the layout and injects the views.
 * The injected init then builds the banner header, attaches FirstAdapter and loads rows: from the
 * JSON cached in AppSession while AppSession.Is_First_Fragment is set (parseString clears it),
 * otherwise by network. Both requests post an AES-encrypted {"type":"1"} payload, and fastjson
 * parses each reply into AdvertisingBean or FirstBean lists for the two adapters. parseString only
 * appends rows, so a refresh must clear firstBeans before fetching again.
 */
package com.bm.gplat.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.bm.gplat.AppSession;
import com.bm.gplat.left.BaseFragment;
import com.pelnodor.yugou.imageUtil.PictureInfo;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.bm.gplat.widget.autoViewpager.AutoScrollViewPager;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase.Mode;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase.OnRefreshListener2;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.bm.gplat.widget.viewpagerindicator.CirclePageIndicator;
import com.pelnodor.yugou.R;

import java.util.ArrayList;
import java.util.List;

public class FirstFragment extends BaseFragment {

	/**
	 * The default bus is shared, so init's post and onDestroy's unregister both reach every
	 * subscriber on it.
	 */
	EventBus eventBus = EventBus.getDefault();
	@InjectView
	PullToRefreshListView listView_commodity;
	/**
	 * The injection binder wires a click on this button to toTop; the button stays hidden until
	 * the list has been scrolled at least ten rows.
	 */
	@InjectView(binders = { @InjectBinder(method = "toTop", listeners = { OnClick.class }) })
	ImageView imageView_to_top;
	@InjectView
	View loadingView;
	/**
	 * Screen width in pixels, read in onAttach and passed to FirstAdapter; the lifecycle runs
	 * onAttach before onCreateView, so it is set before init uses it.
	 */
	private int width;
	FirstAdapter adapter;
	List<String> imagesBeans;
	List<AdvertisingBean> imagesAdvertisingBeans;
	/**
	 * One list object owned here and handed to the adapter; parseString appends to it, and a
	 * pull-down refresh clears it.
	 */
	List<FirstBean> firstBeans;
	private Context context;
	private headListView bView;
	FirstHeadAdapter adapterHead;

	/**
	 * Position 0 is the banner header added in initHeadView, so this returns to the very top,
	 * banner included.
	 */
	private void toTop(View view) {
		listView_commodity.getRefreshableView().setSelection(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in the inherited field because initHeadView and initPage inflate through it after
		// this method returns.
		this.inflater = inflater;
		View rootView = inflater.inflate(R.layout.fragment_first, container,
				false);
		// Fills the @InjectView fields from rootView; init dereferences those views, so it depends
		// on this step.
		Handler_Inject.injectFragment(this, rootView);
		return rootView;
	}

	@SuppressWarnings("deprecation")
	@InjectInit
	private void init() {
		imageView_to_top.setVisibility(View.GONE);
		imagesBeans = new ArrayList<String>();
		firstBeans = new ArrayList<FirstBean>();
		initImage();
		// The header is added before setAdapter; older ListView versions reject addHeaderView once
		// an adapter is set.
		initHeadView();
		adapter = new FirstAdapter(context, firstBeans, width, 1);
		listView_commodity.setAdapter(adapter);
		// The cached JSON is used only while the flag is true, and parseString sets it false, so
		// later loads go to the network.
		if (AppSession.Is_First_Fragment) {
			parseString(AppSession.First_Fragment_Json);
		} else {
			initData();
		}
		listView_commodity.setMode(Mode.PULL_DOWN_TO_REFRESH);
		// The proxy arguments (false, true) select the end, bottom, loading layout, so these three
		// labels apply to that end only.
		listView_commodity.getLoadingLayoutProxy(false, true)
				.setPullLabel(
						getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
		listView_commodity
				.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(
						getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
		listView_commodity.getLoadingLayoutProxy(false, true).setReleaseLabel(
				getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));
		listView_commodity.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Cleared first because parseString appends; without it each pull-down would add
				// the same rows again.
				firstBeans.clear();
				initData();
			}

			// Intentionally empty; the mode above allows only pull-down.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		listView_commodity.getRefreshableView().setOnTouchListener(
				new OnTouchListener() {

					private float starty = 0;
					private float lasty = 0;
					private Boolean moveflag = true;

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							break;
						case MotionEvent.ACTION_MOVE:
							// Re-evaluated on every move: for example, first visible position 12
							// shows the button, and scrolling back to 9 hides it.
							if (listView_commodity.getRefreshableView()
									.getFirstVisiblePosition() >= 10) {
								imageView_to_top.setVisibility(View.VISIBLE);
							} else {
								imageView_to_top.setVisibility(View.GONE);
							}
							break;
						case MotionEvent.ACTION_UP:
							break;
						default:
							break;
						}
						// 这里注意要返回false
						return false;
					}

				});
		// Sent once setup is done, carrying the plain string "10" on the shared bus.
		eventBus.post("10");
	}

	/**
	 * 初始化banner
	 */
	private void initHeadView() {
		// Inflated without a parent, since the ListView becomes its parent through addHeaderView.
		View headView = inflater.inflate(R.layout.first_head, null);
		bView = new headListView();
		bView.topimages_viewpage = (AutoScrollViewPager) headView
				.findViewById(R.id.topimages_viewpage);
		bView.mIndicator = (CirclePageIndicator) headView
				.findViewById(R.id.indicator);
		bView.layout_page = (LinearLayout) headView
				.findViewById(R.id.layout_page);
		listView_commodity.getRefreshableView().addHeaderView(headView);
		// The banner advances itself every 5000 ms.
		bView.topimages_viewpage.setInterval(5000);
		bView.topimages_viewpage.startAutoScroll();
		// Built before any advertisement data exists; initHeadImageUrl later supplies the list
		// through setData.
		adapterHead = new FirstHeadAdapter(inflater, bView.topimages_viewpage,
				imagesAdvertisingBeans);
		initHeadImageUrl();
		bView.topimages_viewpage.setAdapter(adapterHead);
		bView.mIndicator.setCentered(true);
		// Stroke and fill are both white and the page colour is transparent, so the current dot
		// shows solid and the others show as outlines.
		bView.mIndicator.setStrokeColor(this.getResources().getColor(
				R.color.white));
		bView.mIndicator.setFillColor(this.getResources().getColor(
				R.color.white));
		bView.mIndicator.setPageColor(this.getResources().getColor(
				R.color.transparent));
		// Linked only after setAdapter, because the indicator takes its pages from the pager's
		// adapter.
		bView.mIndicator.setViewPager(bView.topimages_viewpage);
	}

	private void initImage() {
	}

	/**
	 * 加载banner广告数据
	 */
	private void initHeadImageUrl() {
		// With no connection it only shows a toast, and the banner keeps whatever data it already
		// has.
		if (!HttpUtil.isNetworkConnected(activity)) {
			DialogUtil.showToast(activity,
					getString(R.string.common_internet_message));
		} else {
			AjaxParams params = new AjaxParams();
			JSONObject object = new JSONObject();
			object.put("type", "1");
			try {
				// If encryption throws, the exception is printed and the request is still sent
				// without the "data" parameter.
				params.put("data", AesUtil.Encrypt(object.toString(),
						"YOUR_AES_KEY_16B").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://api.shop.example:8081/front/advertisingInfoAll.do", params,
					new AjaxCallBack<String>(activity) {

						@Override
						public void onSuccess(String response) {
							JSONObject obj = null;
							try {
								// A reply that fails to parse leaves obj null and falls through to
								// the failure toast below.
								obj = JSON.parseObject(StringUtil
										.convertString(response));
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (obj != null && StringUtil.isYes(obj.getString("result"))) {
								JSONArray rowsArray = obj.getJSONArray("data");
								// A new list is built on each success and passed to the adapter,
								// replacing the previous set instead of adding to it.
								imagesAdvertisingBeans = new ArrayList<AdvertisingBean>();
								for (int i = 0; i < rowsArray.size(); i++) {
									AdvertisingBean bean = new AdvertisingBean();
									JSONObject object = rowsArray
											.getJSONObject(i);
									bean.setId(object.getInteger("id"));
									bean.setDescription(object
											.getString("description"));
									JSONObject picObject = object
											.getJSONObject("pictureInfo");
									// Each image path is passed through StringUtil.setText before
									// it is stored.
									bean.setUrlPath(StringUtil
											.setText(picObject
													.getString("urlPath")));
									bean.setImgUuid(picObject
											.getString("imgUuid"));
									String linkPath = object
											.getString("linkPath");
									bean.setLinkPath(linkPath);
									bean.setMsgContent(object
											.getString("msgContent"));
									bean.setTitle(object.getString("title"));
									imagesAdvertisingBeans.add(bean);
								}
								adapterHead.setData(imagesAdvertisingBeans);
								adapterHead.notifyDataSetChanged();
							} else {
								DialogUtil.showToast(activity, "初始化数据失败！");
							}
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							DialogUtil.showToast(activity,
									getString(R.string.common_jsonnull_message));
						}
					});
		}
	}

	/**
	 * Holds the three header widgets found in first_head so other methods can reach them without
	 * looking them up again.
	 */
	class headListView {
		AutoScrollViewPager topimages_viewpage;
		LinearLayout layout_page;
		CirclePageIndicator mIndicator;
	}

	/**
	 * Index of the banner page shown, reduced modulo the advertisement count; the pager touch
	 * listener reads it to decide whether the parent may intercept.
	 */
	public int STATRVIEWNUMBER = 0;

	/**
	 * 初始化page
	 */
	private void initPage() {
		// Adds one indicator ImageView per advertisement, each with the same left and right
		// margins, then marks the first one as current.
		for (int i = 0; i < imagesAdvertisingBeans.size(); i++) {
			View mView = inflater.inflate(R.layout.imageview_layout, null);
			ImageView imageview = (ImageView) mView.findViewById(R.id.page_id);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = getResources().getDimensionPixelSize(
					R.dimen.layout_number_list_bottom);
			layoutParams.rightMargin = getResources().getDimensionPixelSize(
					R.dimen.layout_number_list_bottom);
			bView.layout_page.addView(imageview, layoutParams);
		}
		refreshPageSigns(0);
	}

	/**
	 * 页面改变事件
	 * 
	 * @param viewPager
	 * @param mPointContainer
	 */
	private void slidingControl(final ViewPager viewPager,
			final LinearLayout mPointContainer) {
		// 页面改变时刷新小圆点
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The modulo maps the pager position onto an advertisement index; for example,
				// position 7 with 3 advertisements gives index 1.
				STATRVIEWNUMBER = position % imagesAdvertisingBeans.size();
				refreshPageSigns(STATRVIEWNUMBER);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// 根据滑动方向决定是否允许父控件拦截触摸事件
		viewPager.setOnTouchListener(new OnTouchListener() {
			private float startx = 0;
			private float lastx = 0;
			private Boolean moveflag = true;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					moveflag = true;
					startx = event.getX();
					// On the first page a down event lets the parent intercept; on any other page
					// the pager keeps the gesture.
					if (STATRVIEWNUMBER == 0) {
						viewPager.requestDisallowInterceptTouchEvent(false);
					} else {
						viewPager.requestDisallowInterceptTouchEvent(true);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					moveflag = false;
					lastx = event.getX();
					if (STATRVIEWNUMBER == 0) {
						// startx minus lastx is positive when the finger moves left: for example,
						// 300 to 200 gives 100, and the pager keeps the swipe toward the next
						// page. A rightward swipe on page 0 is released to the parent.
						if (startx - lastx > 0) {
							viewPager.requestDisallowInterceptTouchEvent(true);
						} else {
							viewPager.requestDisallowInterceptTouchEvent(false);
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					lastx = event.getX();
					// A tap (no move seen) or a horizontal travel under 50 pixels changes nothing;
					// a longer swipe repeats the left/right choice made during the move.
					if (moveflag
							|| (Math.abs(lastx - startx) < 50)) {

					} else if (startx - lastx > 0) {
						viewPager.requestDisallowInterceptTouchEvent(true);
					} else {
						viewPager.requestDisallowInterceptTouchEvent(false);
					}
					break;
				default:
					break;
				}
				// 这里注意要返回false
				return false;
			}

		});
	}

	/**
	 * 刷新page
	 * 
	 * @param toPageIndex
	 */
	private void refreshPageSigns(int toPageIndex) {
		// Every dot is reset on each call: the one at toPageIndex gets pagesign_on and all others
		// get pagesign_off. An index beyond the child count leaves every dot off.
		int pageSignCount = bView.layout_page.getChildCount();
		for (int i = 0; i < pageSignCount; i++) {
			ImageView oImageView = (ImageView) bView.layout_page.getChildAt(i);
			if (oImageView != null) {
				if (i == toPageIndex) {
					oImageView.setImageDrawable(getResources().getDrawable(
							R.drawable.pagesign_on));
					// Both branches reapply the same wrap-content size and margins, so only the
					// drawable differs between the current dot and the others.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							new LayoutParams(LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT));
					layoutParams
							.leftMargin = getResources()
							.getDimensionPixelSize(
									R.dimen.layout_number_list_bottom);
					layoutParams
							.rightMargin = getResources()
							.getDimensionPixelSize(
									R.dimen.layout_number_list_bottom);
					oImageView.setLayoutParams(layoutParams);
				} else {
					oImageView.setImageDrawable(getResources().getDrawable(
							R.drawable.pagesign_off));
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							new LayoutParams(LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT));
					layoutParams
							.leftMargin = getResources()
							.getDimensionPixelSize(
									R.dimen.layout_number_list_bottom);
					layoutParams
							.rightMargin = getResources()
							.getDimensionPixelSize(
									R.dimen.layout_number_list_bottom);
					oImageView.setLayoutParams(layoutParams);
				}
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getWidth on the default display gives the full screen width in pixels.
		width = activity.getWindowManager().getDefaultDisplay().getWidth();
		context = activity;
	}

	private void initData() {
		// Without a connection the refresh is still completed, so the pull-to-refresh header does
		// not stay in its refreshing state.
		if (!HttpUtil.isNetworkConnected(activity)) {
			DialogUtil.showToast(activity,
					getString(R.string.common_internet_message));
			listView_commodity.onRefreshComplete();
		} else {
			// The loading dialog is dismissed in both callbacks, so every request that reaches
			// this point closes it.
			DialogUtil.showLoading(activity);
			AjaxParams params = new AjaxParams();
			JSONObject object = new JSONObject();
			object.put("type", "1");
			try {
				params.put("data", AesUtil.Encrypt(object.toString(),
						"YOUR_AES_KEY_16B").toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://api.shop.example:8081/front/brandPeriodInfoPage.do", params,
					new AjaxCallBack<String>(activity) {

						@Override
						public void onSuccess(String response) {
							JSONObject obj = null;
							try {
								obj = JSON.parseObject(StringUtil
										.convertString(response));
							} catch (Exception e) {
								e.printStackTrace();
							}
							// parseString handles a null obj itself, so a response that cannot be
							// parsed still reaches the two cleanup calls below.
							parseString(obj);
							listView_commodity.onRefreshComplete();
							DialogUtil.dismissLoading();
						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							DialogUtil.dismissLoading();
							DialogUtil.showToast(activity,
									getString(R.string.common_jsonnull_message));
							listView_commodity.onRefreshComplete();
						}
					});
		}
	};

	private void parseString(JSONObject obj) {
		if (obj != null && StringUtil.isYes(obj.getString("result"))) {
			// A result marked yes must carry data.rows, because only the outer object is checked
			// for null before this lookup.
			JSONObject dataObject = obj.getJSONObject("data");
			JSONArray rowsArray = dataObject.getJSONArray("rows");
			for (int i = 0; i < rowsArray.size(); i++) {
				FirstBean bean = new FirstBean();
				JSONObject infoObject = rowsArray.getJSONObject(i);
				bean.setId(infoObject.getString("id"));
				bean.setBrandId( infoObject.getString("brandId"));
				bean.setSlogan(infoObject.getString("slogan"));
				bean.setCradle(infoObject.getString("cradle"));
				// Each row gets a PictureInfo even when the reply has none, leaving its urlPath
				// unset in that case.
				PictureInfo pictureInfoBrand = new PictureInfo();
				if(infoObject.getJSONObject("pictureInfo")!=null){
					pictureInfoBrand.setUrlPath(StringUtil
							.setText(infoObject.getJSONObject("pictureInfo")
									.getString("urlPath")));
				}		
				JSONObject brandInfo = infoObject.getJSONObject("brandInfo");
				// The brand name and image are optional; a row without brandInfo keeps those
				// fields unset.
				if (brandInfo != null) {
					bean.setBrandsName(brandInfo.getString("brandZhName"));
					if (brandInfo.getJSONObject("pictureInfo") != null) {
						bean.setBrandsImg(StringUtil.setText(brandInfo
								.getJSONObject("pictureInfo").getString(
										"urlPath"))); 
					}
				}	
				bean.setPictureInfo(pictureInfoBrand);
				bean.setBrandNewsId(infoObject.getString("brandNewsId"));
				JSONArray goodsInfo = infoObject
						.getJSONArray("brandPeriodGoodsList");
				if(goodsInfo != null){
				List<BrandGoods> imageList = new ArrayList<BrandGoods>();
				for(int j=0; j < goodsInfo.size();j++){
					BrandGoods goods = new BrandGoods();
					// Each goods entry is wrapped in a brandGoods object; when it is missing, an
					// empty BrandGoods is still added so imageList has one entry per array
					// element.
					JSONObject brandGoods = goodsInfo.getJSONObject(j).getJSONObject("brandGoods");
					if(brandGoods!=null){
						goods.setId(brandGoods.getInteger("id"));
						PictureInfo pictureInfo = new PictureInfo();
						if(brandGoods.getJSONObject("pictureInfo")!=null){
							pictureInfo.setUrlPath(StringUtil.setText(brandGoods.getJSONObject("pictureInfo").getString("urlPath")));
						}
						goods.setPictureInfo(pictureInfo);
					}
					imageList.add(goods);
				}
				bean.setImageList(imageList);
				}
				firstBeans.add(bean);
			}
			// The adapter is given the same firstBeans list it already holds, then told to redraw.
			adapter.setData(firstBeans);
			adapter.notifyDataSetChanged();
			// The placeholder view is hidden only after data has parsed successfully; after a
			// failure it stays visible.
			loadingView.setVisibility(View.GONE);
			// Scrolling back to the top happens only when more than one row is loaded.
			if (firstBeans.size() > 1) {
				listView_commodity.getRefreshableView().setSelection(0);
			}
		} else {
			DialogUtil.showToast(activity, "初始化数据失败！");
		}
		// Cleared on success and on failure alike, so the cached JSON is parsed at most once.
		AppSession.Is_First_Fragment = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The adapter registered itself with the shared bus when it was made.
		eventBus.unregister(adapter);
	}
}
