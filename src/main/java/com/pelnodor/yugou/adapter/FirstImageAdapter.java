/*
 * Pages through the cover picture of one FirstBean followed by the pictures of its linked goods,
 * so page 0 is the news cover and page n is goods entry n-1. A local SQLite record of seen news
 * ids drives a "new" badge on the cover page, and any tap records the id. Tapping the cover opens
 * NewsDetailActivity unless the news id is "0". Tapping another page opens ProductDetailActivity
 * for the matching goods. slidingControl tracks the selected page in STATRVIEWNUMBER and reads it
 * in a touch listener to decide whether the parent may intercept swipes.
 */
package com.pelnodor.yugou.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.FirstBean;
import com.pelnodor.yugou.entity.product.BrandGoods;
import com.pelnodor.yugou.imageUtil.PictureInfo;
import com.pelnodor.yugou.sqlite.SqliteHelper;
import com.pelnodor.yugou.ui.NewsDetailActivity;
import com.pelnodor.yugou.ui.ProductDetailActivity;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页面图片的adapter
 */
public class FirstImageAdapter extends PagerAdapter {
	/**
	 * Selected page index, kept modulo the image count; zero marks the first page, where the
	 * parent is allowed to take the touch.
	 */
	public int STATRVIEWNUMBER = 0;
	private Context context;
	private LayoutInflater inflater;
	private ViewPager viewPager;
	private FirstBean Beans;
	/**
	 * Index 0 is the cover and index i+1 the picture of imageList entry i; the click handler
	 * relies on this offset.
	 */
	public List<PictureInfo> imagesBeans;
	private String brandNewsId;//新品Id
	private String brandId;//品牌ID
	private SqliteHelper sqliteHelper;
	private int flag;
	
	
	public FirstImageAdapter(LayoutInflater linflater,ViewPager viewPager,FirstBean Beans,int flag){
		inflater=linflater;
		this.viewPager = viewPager;
		context=inflater.getContext();
		this.Beans=Beans;
		imagesBeans = new ArrayList<>();
		imagesBeans.add(Beans.getPictureInfo());
		// getImageList must not be null, and each entry is cast to BrandGoods.
		for(int i = 0;i <Beans.getImageList().size();i++){
			imagesBeans.add(((BrandGoods) Beans.getImageList().get(i)).getPictureInfo());
		}
		
		brandNewsId = Beans.getBrandNewsId();
		brandId = Beans.getBrandId();
		// Database named "stores" at version 2; queryOne and add are called with news ids.
		sqliteHelper = new SqliteHelper(context,"stores",null,2);
		this.flag = flag;
	}
	
	@Override
	public int getCount() {
		return imagesBeans!=null?imagesBeans.size():0;
	}
	
	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}
	
	/**
	 * Removes the page's view from the container.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View imageLayout = inflater.inflate(R.layout.item_image, null);
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.item_img);
		final ImageView newImageView = (ImageView) imageLayout.findViewById(R.id.news);
		((ViewPager) container).addView(imageLayout, 0);
		ImageLoader.getInstance().displayImage(imagesBeans.get(position).getUrlPath(), imageView,DisplayImageOptionsUtil.getDisplayImageOptions());
		// The badge is shown only on the cover and only while the id is unrecorded; each page is
		// freshly inflated, so otherwise the badge keeps the layout's visibility.
		if(position==0&&!sqliteHelper.queryOne(brandNewsId)){
			newImageView.setVisibility(View.VISIBLE);
		}
		
		imageLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on any page records the id once and hides the badge of the tapped page.
				if(!sqliteHelper.queryOne(brandNewsId)){
					sqliteHelper.add(brandNewsId);
					newImageView.setVisibility(View.GONE);
				}
				if(position == 0){
					// A news id of "0" means this period has no news, so a toast is shown instead
					// of the detail screen.
					if(!"0".equals(brandNewsId)){
						Intent intent = new Intent(context,NewsDetailActivity.class);
						intent.putExtra("from", 0);
						intent.putExtra("brandNewsId", brandNewsId);
						intent.putExtra("brandId",brandId);//品牌的Id
						intent.putExtra("bgImg", Beans.getNewDetailBgImag());//背景图片
						intent.putExtra("logo", Beans.getBrandsImg());//品牌的logo
						intent.putExtra("title", Beans.getTitle());//标题
						intent.putExtra("brandName", Beans.getBrandsName());//本次的品牌名称
						intent.putExtra("brandNameEn", Beans.getBrandsNameEn());//本次的品牌英文名称
						context.startActivity(intent);
					}else{
						DialogUtil.showToast(context, "当前期没有咨讯信息！");
					}
				}else{
					Intent intent = new Intent(context, ProductDetailActivity.class);
					// The page position maps back to imageList index position-1, so page 3 opens
					// goods entry 2.
					intent.putExtra("productId", String.valueOf(((BrandGoods) Beans.getImageList().get(position-1)).getId()));
					intent.putExtra("productName", ((BrandGoods) Beans.getImageList().get(position-1)).getName());
					context.startActivity(intent);
				}
			}
		});
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	private void slidingControl(final ViewPager viewPager,LinearLayout mPointContainer) {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The list always holds at least the cover, so the modulus is never zero; with 4
				// images, position 9 gives 1.
				STATRVIEWNUMBER = arg0%imagesBeans.size();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			/**
			 * 按下时在第一页则允许父容器拦截事件；抬起时根据滑动方向决定是否允许父容器拦截
			 */
			private float startx = 0, lastx = 0, starty = 0, lasty = 0;
			private Boolean moveflag = true;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On down, the first page lets the parent intercept and other pages block it. On
				// up after a move of at least 50 px, a leftward drag blocks the parent and a
				// rightward one releases it. A plain tap or a shorter drag keeps the setting made
				// on down.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					moveflag = true;
					startx = event.getX();
					starty = event.getY();
					if (STATRVIEWNUMBER == 0) {
						viewPager.requestDisallowInterceptTouchEvent(false);
					} else {
						viewPager.requestDisallowInterceptTouchEvent(true);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// Cleared on any move, so the up handler can tell a drag from a tap.
					moveflag = false;
					lastx = event.getX();
					lasty = event.getY();

					break;
				case MotionEvent.ACTION_UP:
					lastx = event.getX();
					if (!moveflag) {
						if (Math.abs(lastx - startx) < 50) {
							// 移动距离太小，不处理
						} else {
							if (startx - lastx > 0) {
								// 往左划，不让父容器拦截
								viewPager.requestDisallowInterceptTouchEvent(true);
							} else {
								// 往右划，释放给父拦截
								viewPager.requestDisallowInterceptTouchEvent(false);
							}
						}
					}
					break;
				}
				// Returning false leaves the event to the pager's own handling.
				return false;
			}
		});
	}
}
