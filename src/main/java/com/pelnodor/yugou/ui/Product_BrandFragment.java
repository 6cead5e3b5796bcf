/*
 * Hosts a two-page ViewPager (product types first, brands second) under a search bar, with a
 * sliding underline that marks the current tab. onCreateView loads the search-bar animations and
 * binds views first, then InitWidth places the underline, InitTextView wires the tab labels, and
 * InitViewPager builds the pages; InitViewPager needs the search views and animations to be bound
 * already. Page changes, via MyOnPageChangeListener, update currIndex, slide the underline and
 * switch the search hint and the header buttons. currIndex is also sent to the search screen and
 * decides which page refreshes when that screen returns.
 */
package com.pelnodor.yugou.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.OrderViewPagerAdapter;
import com.pelnodor.yugou.ui.fragment.BrandFragment_one;
import com.pelnodor.yugou.ui.fragment.BrandsFragment;
import com.pelnodor.yugou.ui.fragment.product.ProductTypeFragment;

import java.util.ArrayList;

public class Product_BrandFragment extends Fragment implements View.OnClickListener {
	private ViewPager mPager;
	private int currIndex = 0;
	private int bottomLineWidth;
	private int offset = 0;
	private int position_one;
	private Resources resources;
	private Fragment activityfragment;
	private Fragment groupFragment;
	private TextView tvTabActivity;
	private TextView tvTabChat;
	private ImageView ivBottomLine;
	private ArrayList<Fragment> fragmentsList;
	private Context context;
	
	private LinearLayout serch;
	private TextView serchText;
	RelativeLayout layout_back,layout_sequence;
	private View serchs;
	
	public Product_BrandFragment(){
		
	}
	/**
	 * Stores a context that is later handed to ProductTypeFragment.newInstance; the no-argument
	 * constructor leaves it null.
	 */
	public Product_BrandFragment(Context context){
		this.context = context;
	}
	public static Product_BrandFragment newInstance(Context context){
		Product_BrandFragment newFragment = new Product_BrandFragment(context);
		return newFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	Animation scaleAnimation,scaleAnimationDelete;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product_brand, null);
		BrandFragment_one.menu.showMenu();
		BrandFragment_one.menu.showContent();
		
		scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.serch_scale_anim);
		scaleAnimationDelete = AnimationUtils.loadAnimation(getActivity(), R.anim.serch_scale_anim_delete);
		// Fill-after keeps the search view in its animated end state instead of snapping back.
		scaleAnimation.setFillAfter(true);
		scaleAnimationDelete.setFillAfter(true);
		
		layout_sequence=(RelativeLayout) view.findViewById(R.id.layout_sequence);
		serchText=(TextView) view.findViewById(R.id.serchText);
		serch=(LinearLayout) view.findViewById(R.id.serch);
		layout_back=(RelativeLayout) view.findViewById(R.id.layout_back);
		serchs = view.findViewById(R.id.serchs);
		
		layout_sequence.setOnClickListener(this);
		serch.setOnClickListener(this);
		layout_back.setOnClickListener(this);
		resources = getResources();
		InitWidth(view);
		InitTextView(view);
		InitViewPager(view);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void InitTextView(View view) {
		tvTabActivity = (TextView) view.findViewById(R.id.tv_tab_activity);
		tvTabChat = (TextView) view.findViewById(R.id.tv_tab_chat);

		tvTabActivity.setOnClickListener(new MyOnClickListener(0));
		tvTabChat.setOnClickListener(new MyOnClickListener(1));
	}

	/**
	 * Page 0 is the product-type fragment and page 1 is the brands fragment; tab indexes and
	 * currIndex checks elsewhere rely on this order.
	 */
	private void InitViewPager(View v) {
		mPager = (ViewPager) v.findViewById(R.id.vPager);
		fragmentsList = new ArrayList<Fragment>();
		activityfragment = BrandsFragment.newInstance();
		groupFragment = ProductTypeFragment.newInstance(context);
		fragmentsList.add(groupFragment);
		fragmentsList.add(activityfragment);

		mPager.setAdapter(new OrderViewPagerAdapter(
				getChildFragmentManager(), fragmentsList));

		// A limit of 2 covers both pages, so neither page is destroyed when the user swipes
		// between them.
		mPager.setOffscreenPageLimit(2);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);
		
		serchText.setText("搜索商品");
		layout_back.setVisibility(View.INVISIBLE);
		layout_sequence.setVisibility(View.INVISIBLE);
		// A 10 ms run applies page 0's search-bar state almost at once; onPageSelected sets the
		// duration back to 300 ms.
		scaleAnimation.setDuration(10);
		serchs.startAnimation(scaleAnimation);
	}

	private void InitWidth(View v) {
		ivBottomLine = (ImageView) v.findViewById(R.id.iv_bottom_line);
		bottomLineWidth = ivBottomLine.getLayoutParams().width;
		Log.d("xj", "cursor imageview width=" + bottomLineWidth);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		offset = (int) ((screenW / 2.0 - bottomLineWidth) / 2);
		Log.i("MainActivity", "offset=" + offset);

		LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) ivBottomLine
				.getLayoutParams();
		layoutParams.leftMargin = offset;
		ivBottomLine.setLayoutParams(layoutParams);

		// Distance the underline moves between the two tabs, half the screen width (540 px at 1080
		// wide).
		position_one = (int) (screenW / 2.0);

	}

	/**
	 * Selects a fixed page index on tap; the page-change listener then does the visual updates.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			Animation animation = null;
			scaleAnimation.setDuration(300);
			switch (position) {
			case 0:
				if (currIndex == 1) {
					// Slides the underline from the second tab's position back to its start
					// margin.
					animation = new TranslateAnimation(position_one, 0, 0, 0);
				}
				serchText.setText("搜索商品");
				layout_back.setVisibility(View.INVISIBLE);
				layout_sequence.setVisibility(View.INVISIBLE);
				
				serchs.startAnimation(scaleAnimation);
				break;

			case 1:
				// The hint, header buttons and search animation change only when arriving from
				// page 0.
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, position_one, 0, 0);
					
					serchText.setText("搜索品牌");
					layout_back.setVisibility(View.VISIBLE);
					layout_sequence.setVisibility(View.VISIBLE);

					serchs.startAnimation(scaleAnimationDelete);
				}
				break;
			}
			currIndex = position;
			// Fill-after keeps the underline under the selected tab after the 300 ms slide.
			animation.setFillAfter(true);
			animation.setDuration(300);
			ivBottomLine.startAnimation(animation);
		}

	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		
		switch (v.getId()) {
		case R.id.serch:
			intent.setClass(getActivity(), SerchActivity.class);
			intent.putExtra("currIndex", currIndex);
			// Request code 5 is not checked in onActivityResult; only the result code is.
			startActivityForResult(intent,5);
			break;
			
		case R.id.layout_sequence:
			BrandFragment_one.menu.showMenu();
			break;
			
		case R.id.layout_back:
			intent.setClass(getActivity(),MyCollectionActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 1 refreshes the brands list only when page 1 is showing; page 0 takes
		// no action.
		if(resultCode == 1){
			if(currIndex == 0){
			}else{
				if(currIndex == 1){
					((BrandsFragment)activityfragment).query();
				}
			}
		}
	}
	
}
