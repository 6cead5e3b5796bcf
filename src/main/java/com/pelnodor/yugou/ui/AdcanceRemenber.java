/*
 * Shows the current member's subscribed items as a list of sliding rows, each of which can be slid
 * open to cancel that subscription. The list comes from one encrypted POST made after the adapter
 * is attached. The response fills the shared beans list, which drives both the adapter's row count
 * and the switch between the empty layout and the list layout. Opening a row's delete area and
 * tapping it posts a cancellation for that row's id. On success the item is removed locally and
 * the views refresh. onSlide keeps at most one row tracked as open, shrinking the previously
 * opened row when another slides.
 */
package com.pelnodor.yugou.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.FirstBean;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.imageUtil.PictureInfo;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DateUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.CustomDigitalClock;
import com.pelnodor.yugou.views.ListViewCompat;
import com.pelnodor.yugou.views.SlideView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the back-button click listener, the list item click listener and the
 * slide listener that every row's SlideView reports to.
 */
public class AdcanceRemenber extends AppCompatActivity implements AdapterView.OnItemClickListener,View.OnClickListener,SlideView.OnSlideListener {

    private SlideAdapter adapter;
    private static final String TAG = "MainActivity";
    private ListViewCompat mListView;
    private TextView  textView_title,sunnum;
    private ImageView imageView_back;
    /**
     * The row that last reported slide status 2. It stays recorded until another row's slide
     * shrinks it.
     */
    private SlideView mLastSlideViewWithStatusOn;
    /**
     * Per-position records linking a list position to the SlideView currently bound there. They
     * are pre-filled in initView and grown on demand in getView.
     */
    private List<MessageItem> mMessageItems = new ArrayList<MessageItem>();
    /**
     * Rows parsed from the server. The adapter's count, queryData's empty check and deleteData's
     * id lookup all index into this same list by row position.
     */
    private List<FirstBean> beans;
    private LinearLayout hava_data;
    private RelativeLayout no_remenber;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar flag is only applied on KitKat and later, the levels where
        // that flag exists.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            Window window = getWindow();
            // Translucent status bar
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_adcance_remenber);

        // viewHead is resized to the status bar height so the header content starts below the
        // translucent status bar. The cast needs viewHead's parent to be a LinearLayout.
        View viewHead = (View) findViewById(R.id.viewHead);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        //获取状态栏的高度
        int navigationHeight = ZZScUtil.getStatusBarHeight(this);
        layoutParams.height = navigationHeight;
        viewHead.setLayoutParams(layoutParams);
        initView();
    }

    public void initView() {
        textView_title = (TextView) findViewById(R.id.textView_title);
        sunnum= (TextView) findViewById(R.id.sunnum);
        imageView_back = (ImageView) findViewById(R.id.imageView_back);
        hava_data= (LinearLayout) findViewById(R.id.hava_data);
        no_remenber= (RelativeLayout) findViewById(R.id.no_remenber);

        textView_title.setText("已订阅咨询");
        imageView_back.setOnClickListener(this);

        mListView = (ListViewCompat) findViewById(R.id.list);
        // beans must exist before the adapter is attached, because getCount reads beans.size() as
        // soon as the list lays out.
        beans=new ArrayList<>();

        // Fifty empty MessageItems are created up front, independent of how many rows the server
        // later returns.
        for (int i = 0; i < 50; i++) {
            MessageItem item = new MessageItem();
            mMessageItems.add(item);
        }

        adapter = new SlideAdapter();
        mListView.setAdapter(adapter);
        // initData runs after setAdapter because its response callback calls
        // adapter.notifyDataSetChanged on this adapter.
        initData();
        mListView.setOnItemClickListener(this);
    }

    /**
     * An empty list shows the no-subscription layout and hides the list. Otherwise the list is
     * shown and the header count is set, for example a 3-item list puts 3 into the summary text.
     */
    public void queryData(List<FirstBean> lists){
        if(lists.size()==0){
            no_remenber.setVisibility(View.VISIBLE);
            hava_data.setVisibility(View.GONE);
        }else{
            no_remenber.setVisibility(View.GONE);
            hava_data.setVisibility(View.VISIBLE);
            sunnum.setText("已订阅"+lists.size()+"个预发咨询");
        }
    }

    public void setListener(){

    }

    /**
     * With no network only a toast appears and no request is sent. queryData is then never called,
     * so both layouts keep their layout-file visibility.
     */
    private void initData() {
        if(!HttpUtil.isNetworkConnected(this)){
            DialogUtil.showToast(this,getString(R.string.common_internet_message));

        }else{
            // The request body is a JSON object holding only memberID. It is AES-encrypted and
            // sent as the single form parameter data.
            JSONObject object=new JSONObject();
            object.put("memberID", AppSession.getUserId(this));
            String postStr=null;
            try {
                postStr= AesUtil.Encrypt(object.toString(),"YOUR_AES_KEY_16B");
            }catch (Exception e){
                e.printStackTrace();
            }
            OkHttpClientManager.Param param1=new OkHttpClientManager.Param("data",postStr);
            OkHttpClientManager.ResultCallback<String> callback=new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(AdcanceRemenber.this, AdcanceRemenber.this.getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {
                    // The response text is normalised by StringUtil.convertString before parsing.
                    // Success is decided by StringUtil.isYes on the result field.
                    JSONObject jsonObject = JSON.parseObject(StringUtil.convertString(response));
                    if (StringUtil.isYes(jsonObject.getString("result"))){
                        JSONArray rowsArray = jsonObject.getJSONArray("data");
                        // Each entry reads the nested brand object for the logo, names and area
                        // name. onlineTime is stored twice, as upmDate and as upDate, and upDate
                        // later drives each row's countdown.
                        for (int i = 0; i < rowsArray.size(); i++) {
                            FirstBean bean=new FirstBean();
                            JSONObject infoObject = rowsArray.getJSONObject(i);
                            bean.setId(infoObject.getString("id"));
                            bean.setBrandId(infoObject.getString("brandId"));
                            bean.setCradle(infoObject.getJSONObject("brand").getJSONObject("area").getString("name"));
                            PictureInfo pictureInfoBrand=new PictureInfo();
                            pictureInfoBrand.setUrlPath(StringUtil.setText(infoObject.getString("coverImgPath")));
                            bean.setPictureInfo(pictureInfoBrand);
                            bean.setUpmDate(infoObject.getString("onlineTime"));
                            bean.setIsBook(infoObject.getString("isBook"));
                            bean.setBrandsImg(StringUtil.setText(infoObject.getJSONObject("brand").getString("logoPath")));
                            bean.setBrandsName(infoObject.getJSONObject("brand").getString("nameCn"));
                            bean.setBrandsNameEn(infoObject.getJSONObject("brand").getString("nameEn"));
                            bean.setTitle(infoObject.getString("title"));
                            bean.setUpDate( infoObject.getString("onlineTime"));
                            beans.add(bean);
                        }
                        adapter.notifyDataSetChanged();

                    }else {
                        DialogUtil.showToast(AdcanceRemenber.this,"初始化数据失败！");
                    }
                    // queryData runs on both branches, so a failed result with nothing loaded
                    // still shows the empty layout.
                    queryData(beans);
                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/serial/Booking/search.do",new OkHttpClientManager.Param[]{param1},callback);
        }
    }

    /**
     * position is the adapter position captured when the row was bound. The request carries
     * memberID, isBook "1" and that bean's id, encrypted the same way as the list request.
     */
    public void deleteData(final int position){
        if(!HttpUtil.isNetworkConnected(this)){
            DialogUtil.showToast(this,getString(R.string.common_internet_message));

        }else {
            JSONObject object=new JSONObject();
            object.put("memberID", AppSession.getUserId(this));
            object.put("isBook","1");
            object.put("id",beans.get(position).getId());
            String postStr=null;
            try {
                postStr=AesUtil.Encrypt(object.toString(),"YOUR_AES_KEY_16B");
            }catch (Exception e){
                e.printStackTrace();
            }
            OkHttpClientManager.Param param1=new OkHttpClientManager.Param("data",postStr.toString());
            OkHttpClientManager.ResultCallback<String> callback1=new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(AdcanceRemenber.this, AdcanceRemenber.this.getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject = JSON.parseObject(StringUtil.convertString(response));
                    if(StringUtil.isYes(jsonObject.getString("result"))){
                        // On success the bean is removed at position, which shifts later items
                        // down by one; for example, removing position 1 of 3 moves the old
                        // position 2 to 1. notifyDataSetChanged rebinds rows, so delete listeners
                        // pick up the new positions, and queryData switches to the empty layout
                        // once the last item is gone.
                        beans.get(position).setIsBook("123456");
                        beans.remove(position);
                        queryData(beans);
                        adapter.notifyDataSetChanged();
                        DialogUtil.showToast(AdcanceRemenber.this,"取消提醒成功！");

                    }else{
                        DialogUtil.showToast(AdcanceRemenber.this,"取消提醒失败！");
                    }
                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/serial/Booking/book.do",new OkHttpClientManager.Param[]{param1},callback1);
        }
    }

    /**
     * Row taps are received but trigger nothing; only the slide-out delete area acts on a row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Any slide from a different row closes the previously recorded one. Only status 2 replaces
     * the recorded row, so other statuses from the same row leave it tracked.
     */
    @Override
    public void onSlide(View view, int status) {
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        if (status == 2) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView_back:
                finish();
                break;
        }
    }


    /**
     * Binds beans to SlideView rows, each wrapping the inflated item layout and reusing a
     * ViewHolder stored as the SlideView's tag.
     */
    private class SlideAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        SlideAdapter() {
            super();
            mInflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            // The row count comes from beans, while getItem returns the MessageItem record at that
            // position rather than the bean.
            return beans.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessageItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled views can be cast straight to SlideView because this method only ever
            // returns SlideView instances.
            SlideView slideView = (SlideView) convertView;
            ViewHolder holder;
            if (slideView == null) {
                View itemView = mInflater.inflate(R.layout.item_listview_delete, null);
                slideView = new SlideView(AdcanceRemenber.this);
                slideView.setContentView(itemView);
                holder = new ViewHolder();
                holder.image_logo= (ImageView) itemView.findViewById(R.id.image_logo);
                holder.imageView1= (ImageView) itemView.findViewById(R.id.imageView1);
                holder.brandName= (TextView) itemView.findViewById(R.id.brandName);
                holder.brandNameEn= (TextView) itemView.findViewById(R.id.brandNameEn);
                holder.text_state= (TextView) itemView.findViewById(R.id.text_state);
                holder.afterSale= (TextView) itemView.findViewById(R.id.afterSale);
                // The delete container is found through slideView rather than itemView, because it
                // belongs to the SlideView's own layout beside the content.
                holder.delete=(ViewGroup) slideView.findViewById(R.id.holder);
                holder.textView_time= (CustomDigitalClock) itemView.findViewById(R.id.noSale);

                // Registering the activity on each new row lets onSlide coordinate which single
                // row stays open.
                slideView.setOnSlideListener(AdcanceRemenber.this);
                slideView.setTag(holder);
            } else {
                holder = (ViewHolder) slideView.getTag();
            }
            FirstBean bean= beans.get(position);
            ImageLoader.getInstance().displayImage(bean.getBrandsImg(),holder.image_logo);
            ImageLoader.getInstance().displayImage(bean.getPictureInfo().getUrlPath(),holder.imageView1);
            holder.brandName.setText(bean.getBrandsName());
            holder.brandNameEn.setText(bean.getBrandsNameEn());
            holder.text_state.setText(bean.getTitle());
            // mMessageItems is grown until the index exists, so positions beyond the fifty
            // pre-filled items do not fail on get.
            while (mMessageItems.size() <= position) {
                mMessageItems.add(new MessageItem());
            }
            MessageItem item = mMessageItems.get(position);
            item.slideView = slideView;
            // A fresh listener is attached on every bind so a recycled row deletes the item it
            // currently shows, not the one it was first created for.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteData(position);
                }
            });
            // The countdown end time is parsed from upDate by DateUtil.getLong. Both clock
            // callbacks are left empty, so reaching the end changes nothing.
            holder.textView_time.setEndTime(DateUtil.getLong(beans.get(position).getUpDate()));
            holder.textView_time.setClockListener(new CustomDigitalClock.ClockListener() {
                @Override
                public void timeEnd() {
                }


                @Override
                public void remainFiveMinutes() {

                }


            });
            return slideView;
        }
    }

    /**
     * Holds the row's child views once, so rebinding a recycled row needs no further findViewById
     * lookups.
     */
    private static class ViewHolder {
        public ViewGroup delete;
        public ImageView image_logo;
        public ImageView imageView1;
        public TextView brandName,brandNameEn;
        public TextView text_state; public CustomDigitalClock  textView_time;
        public TextView afterSale;
    }

    /**
     * Links a position to its bound SlideView. The shown code assigns only slideView, never
     * firstBean.
     */
    public class MessageItem {
        public SlideView slideView;
        public FirstBean firstBean;

    }

    /**
     * MobclickAgent.onResume here pairs with MobclickAgent.onPause below so the analytics library
     * can time this screen's visible session.
     */
    @Override
    public void onResume() {
        super.onResume();
        //友盟统计时长
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟结束统计时长
        MobclickAgent.onPause(this);
    }
}
