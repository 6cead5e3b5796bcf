/*
 * Shows a paged, pull-to-refresh list of account records for the logged-in member, kept or dropped
 * by the fragment's status. onCreateView builds the list and adapter, then calls initData(false)
 * to load the current page. Pull-down clears AppSession.IncomeJson and reloads from page 1, and
 * pull-up advances page and appends. initData posts an encrypted request, and its callback parses
 * the rows into Income objects, keeps the ones matching status, refreshes the adapter and decides
 * whether pull-up stays enabled. listAll, page and status are shared by all of these paths.
 */
package com.pelnodor.yugou.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.PullToRefreshBase;
import com.pelnodor.yugou.View.pullTo.PullToRefreshListView;
import com.pelnodor.yugou.adapter.IncomeAdapter;
import com.pelnodor.yugou.entity.Income;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.LoadingViewHolder;
import com.pelnodor.yugou.util.StringUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class AllInconmeFragment extends Fragment {

	private List<Income> account;
	private List<Income> listAll;
	private List<Income> incomes;
	private static final String TAG = "TestFragment";

	// The system makes the fragment again with this one; onCreate takes the context from the host.
	public AllInconmeFragment() {
		super();
	}

	public AllInconmeFragment(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Chooses which rows onResponse keeps: 0 keeps every row, 1 only rows whose isIncome is 1, and
	 * 2 only rows with a negative amount. It stays 1 when the fragment is built without a status.
	 */
	private int status = 1;

	/**
	 * The context given here is kept only until onCreate replaces it with the host activity. The
	 * no-argument constructor never sets status, so a fragment the system makes again shows status
	 * 1.
	 */
	public AllInconmeFragment(Context context, int statuc) {
		super();
		this.context = context;
		status = statuc;

	}

	/**
	 * index is passed on as the status filter.
	 */
	static public AllInconmeFragment newInstance(Context context, int index) {
		AllInconmeFragment newFragment = new AllInconmeFragment(context, index);
		return newFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.incomefragmet_layout, null);
		// The lists are made again for each new view, so a rebuilt view starts empty.
		listAll = new ArrayList<Income>();
		incomes = new ArrayList<Income>();
		account = new ArrayList<Income>();
		listView_commodity = (PullToRefreshListView) view
				.findViewById(R.id.listView_commodity);
		loading = view.findViewById(R.id.loading);
		loadingViewHolder = new LoadingViewHolder(loading);
		// The adapter is handed listAll, so rows added in onResponse show after
		// notifyDataSetChanged.
		adapter = new IncomeAdapter(context, listAll);
		listView_commodity.setAdapter(adapter);
		initData(false);
		// Both directions are allowed at first; onResponse narrows this once it knows the page
		// size.
		listView_commodity.setMode(PullToRefreshBase.Mode.BOTH);
		// Only the bottom (pull-up) labels are set here.
		listView_commodity
				.getLoadingLayoutProxy(false, true)
				.setPullLabel(
						getString(R.string.pull_to_refresh_from_bottom_pull_bottom_label));
		listView_commodity
				.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(
						getString(R.string.pull_to_refresh_from_bottom_refreshing_bottom_label));
		listView_commodity
				.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(
						getString(R.string.pull_to_refresh_from_bottom_release_bottom_label));
		listView_commodity
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					// 下拉页面
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						AppSession.IncomeJson = null;
						initData(true);
					}

					// 上拉底部
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// page is advanced before the request goes out; initData steps it back if
						// the load fails.
						page = page + 1;
						initData(false);
					}

				});
		listView_commodity.setOnTouchListener(new View.OnTouchListener() {

			private float starty = 0; // 初始,最后y坐标
			private float lasty = 0;

			private Boolean moveflag = true;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if (((ListView) listView_commodity.getRefreshableView())
							.getFirstVisiblePosition() >= 10) {
					}
					break;
				}
				return false;
			}
		});

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private LoadingViewHolder loadingViewHolder;

	private Income income;
	private View loading;
	private IncomeAdapter adapter;// 适配器
	private PullToRefreshListView listView_commodity;
	private Context context;
	private int page = 1;

	/**
	 * is true means a refresh from page 1 that clears listAll first; false means the rows for the
	 * current page are appended. Every failure path calls onRefreshComplete so the refresh
	 * indicator stops.
	 */
	public void initData(final boolean is) {
		if (!HttpUtil.isNetworkConnected(context)) {
			DialogUtil.showToast(context,
					getString(R.string.common_internet_message));
			listView_commodity.onRefreshComplete();
			// This undoes the increment made in onPullUpToRefresh, so the next pull-up asks for
			// the same page again.
			if (!is) page--;
			return;
		} else {
			if (is) {
				// The old rows are cleared before the request, so a refresh never mixes old and
				// new rows.
				page = 1;
				listAll.clear();
				adapter.notifyDataSetChanged();
			}
		}

		// pageSize 10 matches the row-count check in onResponse that decides whether more pages
		// exist.
		JSONObject object = new JSONObject();
		object.put("memberId", AppSession.getUserId(getContext()));
		object.put("pageSize", 10);
		object.put("page", page);

		String postStr = null;
		try {
			postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");

		} catch (Exception e) {

			e.printStackTrace();
		}
		// The encrypted JSON goes out as the single form field "data".
		OkHttpClientManager.Param param = new OkHttpClientManager.Param("data",
				postStr);
		OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				// A failure that comes after the screen is left finds the fragment detached.
				if (getActivity() == null) {
					return;
				}
				DialogUtil.showToast(getContext(),
						getString(R.string.common_jsonnull_message));
				listView_commodity.onRefreshComplete();
				if (!is) page--;
			}

			@Override
			public void onResponse(String response) {
				DialogUtil.dismissLoading();
				JSONObject obj = JSON.parseObject(StringUtil
						.convertString(response));
				// Any result that StringUtil.isYes rejects takes the retry path below.
				if (StringUtil.isYes(obj.getString("result"))) {
					JSONArray rowsArray = obj.getJSONArray("data");

					for (int i = 0; i < rowsArray.size(); i++) {
						// A new Income is made for each row, so every entry added to listAll is
						// its own object.
						income = new Income();
						JSONObject infoObject = rowsArray.getJSONObject(i);
						income.setCreateTime(infoObject.getString("createTime"));
						income.setDescription(infoObject
								.getString("description"));
						income.setAmount(infoObject.getInteger("amount"));
						income.setIsIncome(infoObject.getInteger("isIncome"));
						// Example: a row with amount -50 and isIncome 0 is kept under status 0 and
						// 2 but dropped under status 1.
						switch (status) {
                            case 0:
                                listAll.add(income);
                                break;
                            case 1:
                                if (income.getIsIncome() == 1) {
                                    listAll.add(income);
                                }
                                break;
                            case 2:
                                if (income.getAmount() < 0) {
                                    listAll.add(income);
                                }
                                break;
                            default:
                                break;
                        }
					}
					// 刷新数据
					adapter.setData(listAll);
					adapter.notifyDataSetChanged();
					loading.setVisibility(View.GONE);
					listView_commodity.onRefreshComplete();
					// This counts the rows the server returned, before filtering. If 10 rows come
					// back and only 3 are kept, pull-up stays on. If 7 rows come back, that was
					// the last page, so only pull-down is left.
					if (rowsArray.size() >= 10) {
						listView_commodity.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						listView_commodity.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}

				} else {
					// On failure the retry view is shown and the loading layout is hidden.
					loadingViewHolder.getLoadingAgainView().setVisibility(
							View.VISIBLE);
					loadingViewHolder.getLoadingLayout().setVisibility(
							View.GONE);
					DialogUtil
							.showToast(context, "初始化数据失败！");
					listView_commodity.onRefreshComplete();
					if (!is) page--;
				}
			}
		};
				OkHttpClientManager
						.postAsyn(
								"http://api.mall.example/front/member/getCashOwnInfo.do",
								new OkHttpClientManager.Param[] { param }, resultCallback);
	}

	public static void parse() {

	}
}
