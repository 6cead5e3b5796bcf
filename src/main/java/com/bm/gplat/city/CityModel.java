/*
 * Fills a caller's ListView with an alphabetically grouped dictionary list fetched from the server
 * and shown through SortForRightAdapter, and wires the caller's SideBar to jump to a letter.
 * getCity stores the views, runs cityInit to set up the parser, comparator, name-to-letter map and
 * side-bar listener, and then starts the request. The response becomes a map from valueInfo to the
 * uppercased first letter of key1. That map is turned into SortModel entries, which get their cid
 * by matching names, are sorted with PinyinComparator and are installed as a new adapter. The
 * shared singleton keeps only the last caller's views, and the callback uses those.
 */
package com.bm.gplat.city;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bm.afinal.FinalHttp;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.pelnodor.yugou.util.AesUtil;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.bm.gplat.utils.StringUtil;
import com.bm.gplat.utils.sortlist.CharacterParser;
import com.bm.gplat.utils.sortlist.PinyinComparator;
import com.bm.gplat.utils.sortlist.SideBar;
import com.bm.gplat.utils.sortlist.SortModel;
import com.pelnodor.yugou.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 城市选择列表
 */
public class CityModel {

	private static CityModel cityModel = null;
	private Map<String, String> callRecords;
	private SideBar sideBar;
	private TextView dialog;
	private SortForRightAdapter adapter;
	private ListView sortListView;
	private CharacterParser characterParser;
	private List<SortModel> SourceDateList;
	private PinyinComparator pinyinComparator;
	private Context mContext;
	
	public static synchronized CityModel getInstance() {
		if (cityModel == null) {
			cityModel = new CityModel();
		}
		return cityModel;
	}

	/**
	 * Needs sideBar and dialog already set, so getCity assigns them first. A new map on each call
	 * drops names left over from a previous load.
	 */
	private void cityInit(){
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		callRecords = new HashMap<String, String>();
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			@SuppressLint("NewApi")
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter == null) {
					return;
				}
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});
	}
	
	public void getCity(Context context,ListView sortListView,SideBar sideBar,TextView dialog) {
		this.mContext = context;
		this.sortListView = sortListView;
		this.sideBar = sideBar;
		this.sideBar.setRightTextColor(R.color.sortlist_sidebar_text2);
		this.dialog = dialog;
		cityInit();
		getCityList();
	}
	
	private void getCityList() {
		if (!HttpUtil.isNetworkConnected(mContext)) {
			DialogUtil.showToast(mContext, mContext.getString(R.string.common_internet_message));
		} else {
			DialogUtil.showLoading(mContext);
			AjaxParams params = new AjaxParams();
			JSONObject object = new JSONObject();
			// Asks for dictionary entries with pid 3, sorted ascending by key1, encrypted into the
			// single data parameter.
			object.put("pid", "3");
			object.put("order", "asc");
			object.put("sort", "key1");
			// 加密
			try {
				params.put("data", AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B").toString());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			FinalHttp fh = new FinalHttp();
			fh.post("http://api.example:8081/front/systemDictionaryAll.do", params, new AjaxCallBack<String>(mContext) {
				@Override
				public void onSuccess(String t) {
					DialogUtil.dismissLoading();
					JSONObject obj = null;
					try {
						obj = JSON.parseObject(StringUtil.convertString(t));
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (obj != null) {
						if (StringUtil.isYes(obj.getString("result"))) {
							JSONArray productList = obj.getJSONArray("data");
							// An empty or absent array leaves the previous adapter and list
							// untouched.
							if (productList == null || productList.size() <= 0) {
							} else {

								for (int i = 0; i < productList.size(); i++) {
									JSONObject proObj = productList.getJSONObject(i);
									String cityPinyin = proObj.getString("key1");
									// 拼音首字母
									char first =  cityPinyin.toUpperCase().charAt(0);
									
									// Entries are keyed by valueInfo, so a duplicate name keeps
									// one entry with the letter of its last occurrence. A key1 of
									// "wuhan", for example, stores "W". key1 must be non-empty, or
									// charAt throws.
									callRecords.put(proObj.getString("valueInfo"), String.valueOf(first));
								}

								List<String> constact = new ArrayList<String>();
								Iterator<String> keys = callRecords.keySet().iterator();
								while (keys.hasNext()) {
									String key = keys.next();
									constact.add(key);
								}
								String[] names = {};
								names = constact.toArray(names);
								// 填充数据
								SourceDateList = filledData(callRecords);
								
								
								
								// HashMap iteration order is arbitrary, so the entries come out
								// unordered and without ids. This pass copies each cid onto every
								// entry whose name equals valueInfo, and for duplicate names the
								// last matching element wins. It costs list size times array size
								// comparisons.
								for (int i = 0; i < productList.size(); i++) {
									JSONObject proObj = productList.getJSONObject(i);
									
									String cid = proObj.getString("cid");
									String value = proObj.getString("valueInfo");
									
									for (int j = 0; j < SourceDateList.size(); j++) {
										if (SourceDateList.get(j).getName().equals(value)) {
											SourceDateList.get(j).setKey(cid);
										}
									}
								}
								
								// Sorting restores letter grouping after the map's arbitrary
								// iteration order.
								Collections.sort(SourceDateList, pinyinComparator);

								// Replaces any earlier adapter. The side-bar listener reads this
								// field, so letter jumps work from this point on.
								adapter = new SortForRightAdapter(mContext,SourceDateList);
								sortListView.setAdapter(adapter);
							}
						}else{
							DialogUtil.showToast(mContext,obj.getString("message"));
						}
					}else{
						DialogUtil.showToast(mContext,mContext.getString(R.string.common_jsonnull_message));
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					DialogUtil.dismissLoading();
					DialogUtil.showToast(mContext, mContext.getString(R.string.common_jsonnull_message));
				}
				
			});
		}
	}
	
	/**
	 * 为ListView填充数据
	 * 
	 * @param content 名称到拼音首字母的映射
	 */
	private List<SortModel> filledData(Map<String, String> content) {
		// Builds one SortModel per map entry, named by the key. A value whose first character is A
		// to Z becomes that letter, and anything else, such as a digit, becomes "#". An empty
		// value would make substring throw.
		List<SortModel> mSortList = new ArrayList<SortModel>();
		Iterator iter = content.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			SortModel sortModel = new SortModel();
			String pinyin = entry.getValue().toString();
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			sortModel.setName((String) entry.getKey());
			mSortList.add(sortModel);
		}
		return mSortList;

	}

}
