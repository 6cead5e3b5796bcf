/*
 * Shows the detail screen for one serial, identified by the int "id" intent extra. onCreate binds
 * views and calls init, which builds a header (a square cover image plus a horizontal product
 * strip) over a ListView of content items and then starts querySerial. querySerial posts an
 * encrypted id, maps the reply into mySerialBean and hands it to initData to fill both adapters,
 * the title and the like and comment counts. serialId and mySerialBean are shared by the like,
 * comment, share and navigation handlers, and sharing and like-count updates wait until
 * mySerialBean has loaded.
 */
package com.pelnodor.yugou.ui.serial_new.talentSerial;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.AllBaseActivity_new;
import com.pelnodor.yugou.ui.SpeakActivity;
import com.pelnodor.yugou.ui.SpeakOnActivity;
import com.pelnodor.yugou.ui.activity.AllProductActivity;
import com.pelnodor.yugou.ui.brand.vo.SerialContentBean;
import com.pelnodor.yugou.ui.brand.vo.SerialProductBean;
import com.pelnodor.yugou.ui.loginregister.LoginActivity;
import com.pelnodor.yugou.ui.product_new.Product_new_Activity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.WindowManagerUtil;
import com.pelnodor.yugou.util.progress.ProgressDialog;
import com.pelnodor.yugou.views.CustomFontTextView;
import com.pelnodor.yugou.views.SharPopWindow;
import com.pelnodor.yugou.views.SharWXPopWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑详情
 */
public class SerialDetialActivity extends AllBaseActivity_new implements SharPopWindow.backListner, SharWXPopWindow.backListner, Product_NewDetailAdapter_new.OnProductClickListener {
    @Bind(R.id.goSpeak)
    TextView goSpeak;
    /**
     * Read from the "id" extra in init with a default of 0. It is sent in every request and passed
     * on in every outgoing intent.
     */
    private int serialId;
    private Dialog dialog;
    private ImageView imageView1;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private List<SerialContentBean> listPicture;
    private SerialDetialAdapter serialDetialAdapter;
    /**
     * Stays null until querySerial succeeds. shar returns early while it is null, and likeNew only
     * bumps the counter once it is set.
     */
    private MySerialBean mySerialBean;
    /**
     * Seeded from the server in initData and then incremented locally after each successful like,
     * without a reload.
     */
    private int likeCount;
    @Bind(R.id.new_wx)
    ImageView newWx;
    @Bind(R.id.speakNum)
    CustomFontTextView speakNum;
    @Bind(R.id.speak)
    RelativeLayout speak;
    @Bind(R.id.zan)
    ImageView zan;
    @Bind(R.id.num)
    CustomFontTextView num;
    @Bind(R.id.tv_one)
    CustomFontTextView tvOne;
    @Bind(R.id.linerzan)
    RelativeLayout linerzan;
    @Bind(R.id.list)
    ListView list;
    @Bind(R.id.viewHead)
    View viewHead;
    @Bind(R.id.imageView_back)
    ImageView imageViewBack;
    @Bind(R.id.linearLayout1)
    LinearLayout linearLayout1;
    @Bind(R.id.textView_title)
    TextView textViewTitle;
    @Bind(R.id.imageView_setting)
    ImageView imageViewSetting;
    @Bind(R.id.setting_text)
    TextView settingText;
    @Bind(R.id.linearLayout2)
    LinearLayout linearLayout2;
    @Bind(R.id.headCenter)
    LinearLayout headCenter;
    private Product_NewDetailAdapter_new product_newDetailAdapter;
    private List<SerialProductBean> listProductBean;

    @OnClick(R.id.linearLayout1)
    void onFinish() {
        finish();
    }

    @OnClick(R.id.linerzan)
    void zan() {
        zan.setClickable(false);
        // Sends the like for the current serial. The visible count only changes inside the request
        // callback.
        likeNew(serialId);
    }

    @OnClick(R.id.speak)
    void speak() {
        Intent intent = new Intent();
        // An empty user id means nobody is logged in, so the login screen opens instead. Otherwise
        // the id is passed as a String along with type 1.
        if (AppSession.getUserId(this).isEmpty()) {
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
        } else {
            intent.setClass(this, SpeakActivity.class);
            intent.putExtra("id", "" + serialId);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    @OnClick(R.id.imageView_setting)
    void shar() {
        // The share text and image come from the loaded detail, so nothing happens before
        // querySerial has filled mySerialBean.
        if (mySerialBean == null) {
            return;
        }
        SharPopWindow popWindow = new SharPopWindow(this);
        popWindow.setOnItemClickListener(this);
        // The share link carries serialId as a query parameter.
        popWindow.setUrl("http://h5.shop.example/share/weserial_daren.htm?serialid=" + serialId);
        popWindow.setSharContent(mySerialBean.getTitle());
        popWindow.setImageUrl(StringUtil.setText(mySerialBean.getWxSmallImgPath()));
        popWindow.setSharTitle("欲购 YUGOU "+ "新品资讯");
        popWindow.showAsDropDown(this.getWindow().getDecorView());
    }

    @OnClick(R.id.goSpeak)
    void setGoSpeak(){
        // Uses the same login gate as speak but opens SpeakOnActivity, adding from=1 next to type
        // 1 and the id as a String.
        if(StringUtil.isEmpty(AppSession.getUserId(this))){
            Intent intent3 = new Intent(this, LoginActivity.class);
            startActivity(intent3);
        }else{
            Intent intent2 = new Intent(this, SpeakOnActivity.class);
            intent2.putExtra("from",1);
            intent2.putExtra("type", 1);
            intent2.putExtra("id", "" + serialId);
            startActivity(intent2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serial_detial);
        // Must run before init, because init uses the bound list field.
        ButterKnife.bind(this);
        isShowAll = true;
        setHeadHeight();
        init();
    }

    public void init() {
        dialog = ProgressDialog.getProgressDialogInstance(this, false);
        // Inflated with no parent. The later cast to RelativeLayout.LayoutParams depends on
        // imageView1 sitting inside a RelativeLayout in this layout.
        View headView = LayoutInflater.from(this).inflate(R.layout.detail_head_new, null);
        imageView1 = (ImageView) headView.findViewById(R.id.imageView1);
        RelativeLayout.LayoutParams relativeParams;
        relativeParams = (RelativeLayout.LayoutParams)imageView1.getLayoutParams();
        // Width and height are both set to the screen width, so the cover is square: a 1080 px
        // wide screen gives a 1080 by 1080 image.
        relativeParams.width = WindowManagerUtil.getWith(this);
        relativeParams.height = WindowManagerUtil.getWith(this);
        imageView1.setLayoutParams(relativeParams);

        mRecyclerView = (RecyclerView) headView.findViewById(R.id.product_list);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The header is added as non-selectable with no data. It occupies list position 0, so
        // every content row is shifted down by one.
        list.addHeaderView(headView, null, false);

        // Both adapters start on empty lists and are only filled when initData runs after the
        // server replies.
        listProductBean = new ArrayList<SerialProductBean>();
        product_newDetailAdapter = new Product_NewDetailAdapter_new(this, listProductBean);
        mRecyclerView.setAdapter(product_newDetailAdapter);
        product_newDetailAdapter.setOnProductClickListener(this);

        listPicture = new ArrayList<SerialContentBean>();
        serialDetialAdapter = new SerialDetialAdapter(this, listPicture);
        list.setAdapter(serialDetialAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one to skip the header, so position 3 maps to listPicture index 2. The
                // field is read at click time, so it sees the list that initData swapped in. A
                // productId of 0 marks a row with no linked product, and the click is ignored.
                int productId = listPicture.get(position - 1).getProductId();
                if (productId != 0) {
                    Intent intent = new Intent(SerialDetialActivity.this, Product_new_Activity.class);
                    intent.putExtra("type", -1);
                    intent.putExtra("productId", String.valueOf(listPicture.get(position - 1).getProductId()));
                    SerialDetialActivity.this.startActivity(intent);
                }
            }
        });
        // 加载列表
        Intent intent = getIntent();
        // If the extra is missing, serialId becomes 0 and the request is still sent with that id.
        serialId = intent.getIntExtra("id", 0);
        querySerial();
    }


    /**
     * 获取专辑详情
     */
    public void querySerial() {
        // When offline, only a toast is shown and no request is made, so the screen stays empty.
        if (!HttpUtil.isNetworkConnected(this))
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        else {
            // The progress dialog is dismissed in both onError and onResponse.
            dialog.show();
            JSONObject object = new JSONObject();
            object.put("id", serialId);
            String postStr = null;
            try {
                // The payload is the JSON {"id": serialId}, encrypted and sent as the form field
                // "data". If encryption throws, postStr stays null and that value is posted
                // anyway.
                postStr = AesUtil.Encrypt(object.toJSONString(), "YOUR_AES_KEY_16B").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(SerialDetialActivity.this, getString(R.string.common_jsonnull_message));
                    if (dialog.isShowing())
                        dialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    JSONObject obj = null;
                    try {
                        // A reply that cannot be parsed leaves obj null, which falls through to
                        // the generic failure toast below.
                        obj = JSON.parseObject(StringUtil.convertString(response));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The dialog is dismissed before any branching, so every path through
                    // onResponse closes it.
                    if (dialog.isShowing())
                        dialog.dismiss();
                    if (obj != null) {
                        // On success, the "data" object is mapped onto MySerialBean and drawn. On
                        // failure, the server's "msg" text is shown instead.
                        if (StringUtil.isYes(obj.getString("result"))) {
                            JSONObject dataObject = obj.getJSONObject("data");
                            mySerialBean = JSON.toJavaObject(dataObject, MySerialBean.class);
                            initData();
                        } else {
                            DialogUtil.showToast(SerialDetialActivity.this, obj.getString("msg"));
                        }
                    } else {
                        DialogUtil.showToast(SerialDetialActivity.this, getString(R.string.common_jsonnull_message));
                    }
                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/topmenserial/showserial.do", new OkHttpClientManager.Param[]{param}, callback);
        }
    }

    public void initData() {
        // The cover path from the server is appended to the image host base.
        ImageLoader.getInstance().displayImage("http://img.shop.example/" + mySerialBean.getCoverImgPath(), imageView1, DisplayImageOptionsUtil.getDisplayImageOptions());
        // Replaces the field with the server's content list, so the row click listener indexes the
        // same list the adapter shows.
        listPicture = mySerialBean.getContentlist();
        serialDetialAdapter.setData(listPicture);
        textViewTitle.setText(""+mySerialBean.getTitle());

        // Each GoodBean wraps a product. Inserting at the running index i keeps the server's order
        // when the list starts empty.
        int i=0;
        for (GoodBean good : mySerialBean.getGoodslist()) {
           listProductBean.add(i,good.getProduct());
            i++;
        }
        product_newDetailAdapter.setData(listProductBean);
        likeCount = mySerialBean.getLikecount();
        num.setText(""+likeCount);
        // The comment badge is hidden for a count of zero, but its text is still set.
        if(mySerialBean.getCommentcount()==0){
            speakNum.setVisibility(View.GONE);
        }else{
            speakNum.setVisibility(View.VISIBLE);
        }
        speakNum.setText(""+mySerialBean.getCommentcount());
    }

    /**
     * Callback required by the share popup listeners; nothing is done when it fires.
     */
    @Override
    public void hide() {

    }

    @Override
    public void productClick(int postion) {
        Intent intent = new Intent(SerialDetialActivity.this,Product_new_Activity.class);
        // An index equal to the product count is treated as the slot after the last product. With
        // 3 products, positions 0 to 2 open a product and position 3 opens AllProductActivity,
        // passing the serial id as an int. setClass there replaces the class given in the
        // constructor.
        if(postion==listProductBean.size()){
            intent.putExtra("id", serialId);
            intent.putExtra("type",-1);
            intent.setClass(SerialDetialActivity.this,AllProductActivity.class);
            startActivity(intent);
        }else{
            intent.putExtra("type",-1);
            // The product id comes from SerialProductBean.getId and is passed as a String with
            // type -1.
            intent.putExtra("productId",String.valueOf(listProductBean.get(postion).getId()));
            startActivity(intent);
        }
    }

    /**
     * Called from zan with serialId. It builds the same encrypted {"id": ...} payload as
     * querySerial but shows no progress dialog of its own.
     */
    private void likeNew(int brandNewsId) {
        if (!HttpUtil.isNetworkConnected(this))
            DialogUtil.showToast(SerialDetialActivity.this, getString(R.string.common_internet_message));
        else {
            JSONObject object = new JSONObject();
            object.put("id", brandNewsId);
            String postStr = null;
            try {
                postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> callBack = new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    DialogUtil.showToast(SerialDetialActivity.this, getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String result) {
                    // Parses the reply directly. A result of yes counts the like locally, and
                    // anything else shows a fixed failure toast.
                    DialogUtil.dismissLoading();
                    JSONObject obj = JSON.parseObject(StringUtil.convertString(result));
                    if (StringUtil.isYes(obj.getString("result"))) {//点赞成功
                        if (mySerialBean != null) {
                            // Increments the local count, for example 12 to 13, without refetching
                            // the detail. This is skipped while the detail has not loaded yet.
                            likeCount++;
                            num.setText(""+likeCount);
                        }
                    } else {
                        DialogUtil.showToast(SerialDetialActivity.this, "初始化数据失败！");
                    }
                }
            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/serial/Like/like.do", new OkHttpClientManager.Param[]{param}, callBack);
        }
    }
}
