/*
 * Binds each brand from a list of FirstBean into a list row that holds a looping image pager, the
 * brand logo, its slogan and its place of origin. getView sizes the pager, gives it a new
 * FirstImageAdapter for that brand, and calls slidingControl to attach page and touch listeners.
 * The page listener writes the shared field STATRVIEWNUMBER, and each row's touch listener reads
 * it to choose whether the parent list may take over a drag. Page changes and every row bind post
 * the string "0" or "1" on the default EventBus.
 */
package com.bm.gplat.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.bm.gplat.AppSession;
import com.bm.gplat.Constants;
import com.bm.gplat.utils.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.WindowManagerUtil;
import com.pelnodor.yugou.View.pullTo.CircleImageView;
import com.pelnodor.yugou.View.pullTo.LoopViewPager;
import com.pelnodor.yugou.R;

import java.util.List;

/**
 * <ul>
 * <li>首页适配器</li>
 * </ul>
 */
public class FirstAdapter extends BaseAdapter {

    private Context context;
    /**
     * Half of the width given to the constructor; a leftward drag on the first page longer than
     * this shows both arrow hints.
     */
    private int width;
    private List<FirstBean> brandBeans;
    private int flag;
    EventBus eventBus = EventBus.getDefault();
    /**
     * Selected page index reduced modulo image count plus one, so zero means the first page. There
     * is one field for the whole adapter, so every row's touch listener reads the value set by
     * whichever pager changed page last.
     */
    public int STATRVIEWNUMBER = 0;

    public FirstAdapter(Context context, List<FirstBean> brandBeans, int width, int flag) {
        super();
        this.context = context;
        this.brandBeans = brandBeans;
        this.width = width / 2;
        this.flag = flag;
        // Registers this adapter with the shared EventBus in the constructor; the fragment that
        // makes it unregisters it in onDestroy.
        eventBus.register(this);
    }

    /**
     * Only swaps the list reference; the caller must still call notifyDataSetChanged for the list
     * to redraw.
     */
    public void setData(List<FirstBean> brandBeans) {
        this.brandBeans = brandBeans;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so nothing is drawn before data arrives.
        return brandBeans != null ? brandBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return brandBeans.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // The id is simply the row position, so ids are not stable when the list changes.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new Holder is allocated on every call, but on a recycled row it is replaced by the one
        // stored in the view's tag.
        Holder holder = new Holder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_first_older, null);
            holder.first_viewpage = (LoopViewPager) convertView.findViewById(R.id.first_viewpage);
            holder.imageView_toleft = (ImageView) convertView.findViewById(R.id.imageView_toleft);
            holder.imageView_toright = (ImageView) convertView.findViewById(R.id.imageView_toright);

            holder.imageView_logo = (CircleImageView) convertView.findViewById(R.id.imageView_logo);
            holder.textView_country = (TextView) convertView.findViewById(R.id.textView_country);
            holder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Sizes the pager to the screen width at a 4:5 ratio; for example, a screen 720 wide gives
        // 720 × 900.
        ViewGroup.LayoutParams para = holder.first_viewpage.getLayoutParams();
        para.height = WindowManagerUtil.getWith(context) * 5 / 4;
        para.width = WindowManagerUtil.getWith(context);
        holder.first_viewpage.setLayoutParams(para);
        // A fresh page adapter per bind makes a recycled row show the pages of the brand now at
        // this position.
        final FirstImageAdapter fIA = new FirstImageAdapter(LayoutInflater.from(context),
                holder.first_viewpage, brandBeans.get(position), flag);
        holder.first_viewpage.setAdapter(fIA);

        // Calling this again on a recycled pager replaces its earlier page and touch listeners, so
        // they always refer to the current brand.
        slidingControl(holder.first_viewpage, null, position, holder.imageView_toleft,// 左提示标志
                holder.imageView_toright, brandBeans.get(position));// 右提示标志

        Constants.imageLoader.displayImage(brandBeans.get(position).getBrandsImg(),
                holder.imageView_logo, DisplayImageOptionsUtil
                        .getDisplayImageOptions(R.drawable.p1_3shangbiao));
        holder.textView_name.setText(brandBeans.get(position).getSlogan());
        holder.textView_country.setText(brandBeans.get(position).getCradle());

        // Posts "0" after every row bind, the same event a return to the first page sends.
        eventBus.post("0");  
        return convertView;
    }

    class Holder {
        LoopViewPager first_viewpage;// 上部广告页
        ImageView imageView_toright;
        ImageView imageView_toleft;
        CircleImageView imageView_logo;// 品牌的LOGO
        TextView textView_name;
        TextView textView_country;
    }

    /**
     * @param viewPager ViewPager
     * @param mPointContainer 滑动显示点的容器
     * @param position 列表项的索引值
     */
    private void slidingControl(final ViewPager viewPager, LinearLayout mPointContainer, int position,
            final ImageView imageView_toleft, final ImageView imageView_toright,
            final FirstBean FirstBean) {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // With 3 images the modulus is 4, so pages 0, 4 and 8 all store 0.
                STATRVIEWNUMBER = arg0 % (FirstBean.getImageList().size() + 1);
                if (arg0 == 0) {
                    eventBus.post("0");
                } else {
                    // The brand id is written to the session only when a page other than index 0
                    // is selected.
                    AppSession.Brands_Id = FirstBean.getBrandId();
                    eventBus.post("1");
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            // Coordinates kept between the down, move and up events of one gesture.
            private float startx = 0, lastx = 0, starty = 0, lasty = 0;
            // Stays true until the first ACTION_MOVE, so a tap with no movement can be told apart
            // from a drag.
            private Boolean moveflag = true;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        moveflag = true;
                        startx = event.getX();
                        starty = event.getY();
                        // On the first page the parent may intercept the gesture; on any other
                        // page the pager keeps it.
                        if (STATRVIEWNUMBER == 0)// 第一个图片时
                        {
                            viewPager.requestDisallowInterceptTouchEvent(false);

                        } else {
                            viewPager.requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveflag = false;
                        lastx = event.getX();
                        lasty = event.getY();
                        if (STATRVIEWNUMBER == 0)// 第一个图片时
                        {
                            // With a constructor width of 720 the threshold is 360, so the arrows
                            // appear once the finger has moved more than 360 to the left.
                            if (startx - lastx > (float) width)// 向左滑动超过半个宽度时
                            {
                                viewPager.requestDisallowInterceptTouchEvent(true);
                                imageView_toleft.setVisibility(View.VISIBLE);
                                imageView_toright.setVisibility(View.VISIBLE);

                            } else {
                                viewPager.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        lastx = event.getX();
                        // The ternary binds last, so this is true only when a move occurred and
                        // the horizontal distance is at least 50. For example, start 300 and end
                        // 200 gives 100, a left swipe, and the parent is kept out.
                        if (moveflag == true
                                || Math.abs((float) lastx - (float) startx) < (float) 50 ? false
                                : true) {
                            if (startx - lastx > 0)// 向左滑动
                            {
                                viewPager.requestDisallowInterceptTouchEvent(true);
                            } else {
                                viewPager.requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        // The arrow hints are hidden at the end of every gesture, whatever its
                        // distance.
                        imageView_toleft.setVisibility(View.GONE);
                        imageView_toright.setVisibility(View.GONE);

                        // For a brand with no images, any rightward release shows a toast, even a
                        // very short one.
                        if (FirstBean.getImageList().size() == 0) {
                            if (lastx - startx > 0) {
                                DialogUtil.showToast(context, "本期没有相关商品！");
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves every event for the ViewPager's own paging.
                return false;
            }
        });
    }

    public void onEvent(Boolean flag) {

    }
}
