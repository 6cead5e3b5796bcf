/*
 * Builds a pager for one brand block. Page 0 shows the brand's own picture and later pages show
 * the goods in the bean's image list. The constructor flattens FirstBean into imagesBeans in that
 * order, so page n for n of 1 or more maps to image list entry n - 1, and the click handler relies
 * on that offset. Tapping page 0 opens brand news when brandNewsId is not "0" and shows a toast
 * otherwise; tapping a goods page opens product detail with that item's id. slidingControl adds a
 * page listener and a touch listener that decide when the parent view may take over a horizontal
 * drag.
 */
package com.bm.gplat.home;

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

import com.bm.afinal.FinalBitmap;
import com.bm.gplat.Constants;
import com.bm.gplat.news.NewsDetailActivity;
import com.pelnodor.yugou.imageUtil.PictureInfo;
import com.bm.gplat.product.ProductDetailActivity;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.R;

import java.util.ArrayList;
import java.util.List;

class FirstImageAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private Context context;

	private FirstBean Beans;
	private String brandNewsId;
	private String brandId;
	public List<PictureInfo> imagesBeans;
	/**
	 * Current page index modulo the page count, written by the page listener in slidingControl and
	 * read by its touch listener.
	 */
	public int STATRVIEWNUMBER = 0;
	private FinalBitmap finalBitmap;
	private ViewPager viewPager;
	private int flag;

	public FirstImageAdapter(LayoutInflater linflater, ViewPager viewPager,
			FirstBean Beans, int flag) {
		inflater = linflater;
		this.viewPager = viewPager;
		this.context = inflater.getContext();
		this.Beans = Beans;
		finalBitmap = FinalBitmap.create(inflater.getContext());// 初始化FinalBitmap模块
		imagesBeans = new ArrayList<PictureInfo>();

		// Slot 0 holds the brand picture. Each image list entry must be a BrandGoods, or the cast
		// below throws ClassCastException.
		imagesBeans.add(Beans.getPictureInfo());
		for (int i = 0; i < Beans.getImageList().size(); i++) {

			imagesBeans.add(((BrandGoods) Beans.getImageList().get(i)).getPictureInfo());
		}
		this.brandNewsId = Beans.getBrandNewsId();
		this.brandId = Beans.getBrandId();
		this.flag = flag;
	}

	@Override
	public int getCount() {

		return imagesBeans != null ? imagesBeans.size() : 0;
	}

	@Override
	public int getItemPosition(Object object) {

		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View imageLayout = inflater.inflate(R.layout.item_image, null);
		ImageView imageView = (ImageView) imageLayout
				.findViewById(R.id.item_img);
		// The background placeholder depends on the page kind: the brand drawable on page 0 and
		// the goods drawable on the rest.
		if (position == 0) {
			// 品牌专区
			imageView.setBackgroundResource(R.drawable.p1_3za);
		} else {
			// 商品
			imageView.setBackgroundResource(R.drawable.p2_2_8wqewqewqewqe);

		}

		((ViewPager) container).addView(imageLayout, 0);

		// The loader's placeholder is the brand drawable on every page, including goods pages.
		Constants.imageLoader.displayImage(
				imagesBeans.get(position).getUrlPath(), imageView, DisplayImageOptionsUtil.getDisplayImageOptions(R.drawable.p1_3za));// 加载图片
		imageLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (position == 0) {
					// 品牌专区
					if (!"0".equals(brandNewsId)) {
						Intent intent = new Intent(context,
								NewsDetailActivity.class);
						intent.putExtra("type", 0);
						intent.putExtra("brandNewsId", brandNewsId);
						intent.putExtra("brandId", brandId);
						context.startActivity(intent);
					} else {
						DialogUtil.showToast(context, "当前期没有咨讯信息！");
					}
				} else {
					// 商品
					Intent intent = new Intent(context,
							ProductDetailActivity.class);
					// position - 1 removes the brand slot: page 3 opens image list entry 2.
					intent.putExtra("productId", String.valueOf(((BrandGoods) Beans
							.getImageList().get(position - 1)).getId()));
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

	private void slidingControl(ViewPager viewPager,
			final LinearLayout mPointContainer) {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Wraps the page index: with 4 pages, position 5 gives 1.
				STATRVIEWNUMBER = position % imagesBeans.size();

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			private float startx = 0;
			private float lastx = 0;
			private float starty = 0;
			private float lasty = 0;
			private Boolean moveflag = true;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					moveflag = true;
					startx = event.getX();
					starty = event.getY();

					// On page 0 the parent can still intercept, so a drag there can move an outer
					// container. On any other page the parent is blocked and the drag stays in
					// this pager.
					if (STATRVIEWNUMBER == 0) {
						viewPager.requestDisallowInterceptTouchEvent(false); // false
																				// 父父控件可以继續接受事件
					} else {

						viewPager.requestDisallowInterceptTouchEvent(true); // true
																			// 父父控件不可以接受事件
					}
					break;
				case MotionEvent.ACTION_MOVE:

					// Any move clears moveflag, so ACTION_UP only judges a gesture that actually
					// moved.
					moveflag = false;
					lastx = event.getX();
					lasty = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					lastx = event.getX();
					if (!moveflag) {
						// A horizontal drag under 50 pixels changes nothing. A longer leftward
						// swipe (start x above end x, such as 300 to 120) blocks parent
						// interception, and a rightward one allows it again.
						if (Math.abs(lastx - startx) < 50) {

						} else {
							if (startx - lastx > 0) {
								/** 向左滑 */
								viewPager.requestDisallowInterceptTouchEvent(true);
							} else {
								/** 向右滑 */
								viewPager.requestDisallowInterceptTouchEvent(false);
							}
						}
					}

					break;
				default:
					break;
				}
				// Returning false leaves every event for the ViewPager to handle as well.
				return false;
			}

		});

	}
}
