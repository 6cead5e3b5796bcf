/*
 * Handles load-more for a product page on a PullToRefreshLayout. onLoadMore waits about a second,
 * then ends the load and turns off further pull-up on the scroll view. It then fills the list with
 * an adapter over the product's detail list and makes the xinpin image visible. Pull-down refresh
 * does nothing. The constructor keeps the views and the product bean for that delayed step.
 */
package com.pelnodor.yugou.ui.brand.load;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.pelnodor.yugou.adapter.ProductDetailAdapter;
import com.pelnodor.yugou.ui.brand.vo.ProductBean;
import com.pelnodor.yugou.views.MyListView;

public class PullListener implements PullToRefreshLayout.OnRefreshListener {

    private Context context;
    private PullableScrollView pullableScrollView;
    private MyListView listView;
    private ProductBean productBean;
    private ImageView xinpin;

    public PullListener(Context context, PullableScrollView pullableScrollView, MyListView listView, ProductBean productBean,ImageView xinpin) {

        this.context = context;
        this.pullableScrollView = pullableScrollView;
        this.listView = listView;
        this.productBean = productBean;
        this.xinpin = xinpin;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

        // The anonymous Handler uses the looper of the thread that calls onLoadMore and runs
        // handleMessage about 1000 ms later.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.loadmoreFinish(0);
                // With isUp false, PullableScrollView.canPullUp returns false, so load-more cannot
                // start again until isUp is set back.
                pullableScrollView.setIsUp(false);
                ProductDetailAdapter productDetailAdapter = new ProductDetailAdapter(context, productBean.getProductDetailList());
                listView.setAdapter(productDetailAdapter);
                xinpin.setVisibility(View.VISIBLE);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

}
