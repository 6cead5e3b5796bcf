/*
 * Shows a paged, pull-to-refresh list of brand articles loaded from the server. init wires the
 * loading view, adapter and refresh listeners, then either parses the JSON cached in AppSession or
 * calls initData. initData posts an AES-encrypted request holding page, page size and an optional
 * catalog filter, and its callback hands the parsed reply to parseString, which appends FirstBean
 * rows to firstBeans and pushes them to the adapter. The page counter and firstBeans are shared by
 * all these paths: pull-down resets both, while pull-up advances page and rolls it back when the
 * load fails or returns no rows.
 */
package com.pelnodor.yugou.ui.talent;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.adapter.TalentFirstAdapter;
import com.pelnodor.yugou.entity.AdvertisingBean;
import com.pelnodor.yugou.entity.CommentEntity;
import com.pelnodor.yugou.entity.FirstBean;
import com.pelnodor.yugou.entity.product.BrandGoods;
import com.pelnodor.yugou.eventbus.SelectEvent;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.imageUtil.PictureInfo;
import com.pelnodor.yugou.ui.fragment.BaseFragment;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.LoadingViewHolder;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.views.SharPopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**首件fragment
 */

public class TalentFragment extends BaseFragment implements SharPopWindow.backListner, SharPopWindow.showChoice, LoadingViewHolder.loadAgainClick {
	/**
	 * One-based page number sent with each request; pull-up raises it before loading, and failures
	 * or empty pages lower it again.
	 */
	private int page = 1;
	PullToRefreshListView listView_commodity;
	ListView listView = null;
	TalentFirstAdapter adapter;
	EventBus eventBus = EventBus.getDefault();
	private boolean isNone = true;  //是否有数据
	public int STATRVIEWNUMBER = 0;
	private Context context;
	List<AdvertisingBean> imagesAdvertisingBeans; //头部广告
    List<String> imagesBeans;
    List<FirstBean> firstBeans;
	private int width;
	/**
	 * Catalog ids sent as the filter; the no-argument constructor leaves this null, so no filter
	 * is sent.
	 */
	private List<Integer> typeList ;
	private LinearLayout all_choice_layout;  //关注部分

	private View textView_empty;
	private LoadingViewHolder loadingViewHolder;
	/**
	 * Size of firstBeans just before a parse, so parseString can count how many rows the latest
	 * page added.
	 */
	private int beanSize;

	public TalentFragment() {
	}

	/**
		 * 达人布局
		 */
	public TalentFragment(int iconte){
		// Starts the filter with the single given catalog id.
		typeList = new ArrayList<>();
		typeList.add(iconte);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_first, null);
		context = getActivity();
		init(view);
		return view;
	}

	private void init(View view){
		textView_empty = view.findViewById(R.id.loadingView);

		loadingViewHolder = new LoadingViewHolder(textView_empty);
		loadingViewHolder.setLoadAgainClick(this);

		listView_commodity = (PullToRefreshListView) view.findViewById(R.id.listView_commodity);
		all_choice_layout = (LinearLayout) view.findViewById(R.id.all_choice_layout);
    	imagesBeans = new ArrayList<>();
        firstBeans = new ArrayList<>();

        adapter = new TalentFirstAdapter(context,null,width,1,this);
		listView_commodity.setAdapter(adapter);

		// The cached reply is used only while Is_First_Fragment is set and the JSON text is
		// non-empty; parseString clears that flag after a good parse, so later instances fetch
		// fresh data.
		if(AppSession.First_Fragment_Json != null){
			if(AppSession.Is_First_Fragment && !StringUtil.isEmpty(AppSession.First_Fragment_Json.toString()) ){
				parseString(AppSession.First_Fragment_Json);
			}else {
				initData(true);
			}
		}else {
			initData(true);
		}

		// Both pull directions start enabled; parseString narrows this to pull-down only once a
		// page comes back short.
		listView_commodity.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置上拉刷新文本
		listView_commodity.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
		// 设置正在刷新时文本
		listView_commodity.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
		// 设置释放后文本
		listView_commodity.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));

		listView_commodity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list is emptied and the adapter notified before the request, so stale rows
				// are not shown while the reload runs.
				firstBeans.clear();
				adapter.notifyDataSetChanged();
				initData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request; initData and its error callback undo
				// this if the load fails.
				page++;
				initData(false);
			}
		});



        listView_commodity.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            private float starty = 0;
            private float lasty = 0;
            private Boolean moveflag = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_MOVE:
                        if (listView_commodity.getRefreshableView().getFirstVisiblePosition() >= 10){
                        }
                        break;
                }
                return false;
            }
        });




		// Both flags are false, so image loading keeps running during scroll and fling.
		listView_commodity.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),false,false));

	}

	/**
	 * 处理首页数据
	 */
	private void parseString(JSONObject obj){
		// Stops the refresh spinner whichever branch the reply takes.
		listView_commodity.onRefreshComplete();
		beanSize = firstBeans.size();
		if(StringUtil.isYes(obj.getString("result"))){
			JSONObject object_data = obj.getJSONObject("data");

			//解析商品列表
			JSONArray serialBrandNews_array = object_data.getJSONArray("rows");
			// With no rows, an empty list means nothing was ever loaded, so the no-data view is
			// shown; otherwise this was a pull-up past the last page, so the page is rolled back
			// and pull-up is turned off.
			if (serialBrandNews_array==null || serialBrandNews_array.size() == 0){
				if (firstBeans.isEmpty()) {
					loadingViewHolder.noData();
				} else {
					page--;
					listView_commodity.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				return; //空数据
			}

			for (int i = 0; i < serialBrandNews_array.size(); i++) {
				FirstBean fbean = new FirstBean();
				JSONObject temp_json = serialBrandNews_array.getJSONObject(i);
				fbean.setBrandId(temp_json.getString("brandId"));  //品牌iD
				fbean.setBrandNewsId(temp_json.getString("id"));   //品牌新闻/文章 ID
				fbean.setTitle(temp_json.getString("title")); //精品标题
				fbean.setLikeCount(temp_json.getInteger("likeCount")); //赞
				fbean.setSeeCount(temp_json.getInteger("seeCount")); //看看次数

				// Comments map straight to CommentEntity; a missing array leaves an empty list
				// rather than null.
				JSONArray serialComment_array = temp_json.getJSONArray("serialCommentList");
				List<CommentEntity> entityList = new ArrayList<>();
				if (serialComment_array != null) {
					entityList = JSON.parseArray(serialComment_array.toJSONString(), CommentEntity.class);
				}
				fbean.setCommentEntityList(entityList);
				PictureInfo pictureInfoBrand = new PictureInfo(); // 每条MEMORY 的图片实体

                JSONObject brand_json = temp_json.getJSONObject("brand"); //品牌

				// Brand fields are filled only when the row carries a brand object.
				if(brand_json!=null){
					fbean.setCradle(brand_json.getJSONObject("area").getString("code"));
					fbean.setBrandsImg(StringUtil.setText(brand_json.getString("logoPath"))); //品牌logo URL
					fbean.setNewDetailBgImag(StringUtil.setText(brand_json.getString("backImgPath")));
					fbean.setBrandsName(brand_json.getString("nameCn")); //品牌名称 -- 中文
					fbean.setBrandsNameEn(brand_json.getString("nameEn")); //品牌名称 -- 英文
				}

				pictureInfoBrand.setUrlPath(StringUtil.setText(temp_json.getString("coverImgPath")));
				fbean.setPictureInfo(pictureInfoBrand); // MEMORY 美图
				fbean.setBrandNewsId(temp_json.getString("id"));
                JSONArray brand_goods_json = temp_json.getJSONArray("serialProductList"); //品牌商品列表
                if(brand_goods_json != null){
                    List<BrandGoods> brandGoodsList= new ArrayList<>();
				for (int j = 0; j < brand_goods_json.size(); j++) {
					BrandGoods brandGoods = new BrandGoods();
					JSONObject object = brand_goods_json.getJSONObject(j);
					// A null product entry still adds an empty BrandGoods, so the list keeps one
					// item per array element.
					if(object!=null) {
						brandGoods.setId(object.getInteger("productId")); // 商品ID
						PictureInfo pictureInfo = new PictureInfo();
						pictureInfo.setUrlPath(StringUtil.setText(object.getString("coverImgPath")));
						brandGoods.setName(object.getString("productName")); //商品名称
						brandGoods.setPictureInfo(pictureInfo);
					}
					brandGoodsList.add(brandGoods);
				}
				fbean.setImageList(brandGoodsList);
                }
				firstBeans.add(fbean);
			}

			 // Fewer than the requested 10 new rows means the last page was reached, e.g. 20 rows
			 // before and 27 after gives 7, so pull-up is disabled; a full page keeps both
			 // directions.
			 if (firstBeans.size() - beanSize < 10) {
				 listView_commodity.onRefreshComplete();
				 listView_commodity.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	            }else{
				 listView_commodity.setMode(PullToRefreshBase.Mode.BOTH);
	            }

			// The adapter gets the same list instance this fragment keeps appending to.
			adapter.setData(firstBeans);
			adapter.notifyDataSetChanged();

			loadingViewHolder.loadSucc(textView_empty);  //成功解析

			AppSession.Is_First_Fragment = false;
		}else{
			//反馈提示信息
			loadingViewHolder.loadFailed(getActivity());
		}
	}

	/**
	 * 获取首页数据
	 * @param flg 是否从第一页重新加载
	 */
	private void initData(final boolean flg){
		// Offline: warn, show the failed view, stop the spinner, and undo the pull-up page
		// increment.
		if (!HttpUtil.isNetworkConnected(activity)){
			DialogUtil.showToast(activity,getString(R.string.common_internet_message));
			loadingViewHolder.loadFailed(getActivity());
			listView_commodity.onRefreshComplete();
			if (!flg) page--;
			return;
		}
		// A fresh load restarts at page 1 and drops the rows already held.
		if(flg){
			page = 1;
			firstBeans.clear();
		}

		JSONObject object = new JSONObject();  //加密参数
		object.put("page",page);
		// The page size is sent as text; the threshold of 10 in parseString has to match it.
		object.put("pageSize","10");
		// A first catalog id of 0 sends no filter at all.
		if(typeList!=null && typeList.get(0).intValue() != 0) {
			object.put("catalogList", typeList);
		}
		String temp = null;
		try {
			temp =  AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
		} catch (Exception e) {
			e.printStackTrace();
		}
		OkHttpClientManager.Param[] params = {
				new OkHttpClientManager.Param("data", temp)
		};

		OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				// A reply that comes after the screen is left finds the fragment detached.
				if (getActivity() == null) {
					return;
				}
				// On failure the failed view is shown and a pull-up page increment is undone, the
				// same as the offline path.
				DialogUtil.showToast(activity, getString(R.string.common_jsonnull_message));
				loadingViewHolder.loadFailed(getActivity());

				listView_commodity.onRefreshComplete();
				if (!flg) page--;
			}
			@Override
			public void onResponse(String response) {
				// Same guard as onError: the reply is dropped once the fragment has no activity.
				if (getActivity() == null) {
					return;
				}
				// The raw response goes through StringUtil.convertString before it is parsed as
				// JSON.
				JSONObject object = JSON.parseObject(StringUtil.convertString(response));
				parseString(object);
			}
		};
		OkHttpClientManager.postAsyn("https://api.shop.example/front/serial/OnSale/get.do",params,resultCallback);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * EventBus calls this on the main thread. Only events whose currt is 1 apply here; they
	 * replace the catalog filter and reload from page 1.
	 */
	public void onEventMainThread(SelectEvent selectEvent){
		if(selectEvent.getCurrt() == 1){
			firstBeans.clear();
			typeList = selectEvent.getTypeId();
			initData(true);
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.gc();
	}
	@Override
	public void hide() {
		// Hides the follow section when SharPopWindow asks for it; show restores it.
		all_choice_layout.setVisibility(View.GONE);
	}
	@Override
	public void show() {
		all_choice_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void loadAgainClick() {
		// Retry from the loading view reloads from page 1 with the current filter.
		initData(true);
	}
}
