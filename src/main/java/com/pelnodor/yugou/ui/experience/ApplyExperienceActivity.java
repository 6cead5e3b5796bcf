/*
 * Lets a user apply to try a product. On creation it sends two requests at the same time: one for
 * the product's details and one for the list of occupations. Each request sends a JSON body,
 * AES-encrypted, as the single form field "data" in an asynchronous POST. The product response
 * fills the color and size grids. Picking both a color and a size records their ids, enables the
 * submit button, and schedules a one-shot timer task 1.5 seconds later that fetches stock and
 * applicant counts for that combination. Submitting needs a parsed nonzero age and a chosen
 * occupation id; it posts the application, and the screen closes on success.
 */
package com.pelnodor.yugou.ui.experience;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.View.pullTo.MyGridView;
import com.pelnodor.yugou.adapter.ProductColorAdapter;
import com.pelnodor.yugou.adapter.ProductSizeAdapter;
import com.pelnodor.yugou.entity.product.BrandGoodsColor;
import com.pelnodor.yugou.entity.product.BrandGoodsStandard;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.AllBaseActivity_new;
import com.pelnodor.yugou.ui.brand_new.ProductBean_new;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.HttpUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.views.CustomFontTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ApplyExperienceActivity extends AllBaseActivity_new {
    /**
     * The view fields below are filled by ButterKnife.bind in onCreate and are null before that
     * call.
     */
    @Bind(R.id.product_name)
    CustomFontTextView productName;
    @Bind(R.id.color)
    CustomFontTextView color;
    @Bind(R.id.colore_check)
    CustomFontTextView coloreCheck;
    @Bind(R.id.text_price)
    CustomFontTextView textPrice;
    @Bind(R.id.count)
    CustomFontTextView count;
    @Bind(R.id.price)
    CustomFontTextView price;
    @Bind(R.id.gridview_color)
    MyGridView gridviewColor;
    @Bind(R.id.lookSize)
    CustomFontTextView lookSize;
    @Bind(R.id.gridview_size)
    MyGridView gridviewSize;
    /**
     * Its text is parsed as an integer into age when submit is tapped.
     */
    @Bind(R.id.nikeName)
    EditText nikeName;
    @Bind(R.id.iv_adapter_grid_pic)
    ImageView ivAdapterGridPic;
    @Bind(R.id.pop_ok)
    CustomFontTextView popOk;

    @Bind(R.id.applycontentEdit)
    EditText applycontentEdit;
    /**
     * Set only by the product-detail response; parser, both grid listeners and getBuyWay
     * dereference it, so they rely on that response having arrived.
     */
    private ProductBean_new productBean_new;
    ProductColorAdapter colorAdapter;
    ProductSizeAdapter sizeAdapter;
    /**
     * Display names of the picked color and size, joined into the coloreCheck label.
     */
    private String checkColor = "", checkSize = "";
    private Boolean isChooseColorBoolean = false, isChooseSizeBoolean = false;
    private int productId;
    private String applycontent;
    private int applycount, repertorycount;
    /**
     * colorId and sizeId stay 0 until an item is checked, and scheducleTimer treats 0 as not
     * chosen; serialid comes from the "id" intent extra and is sent with the application.
     */
    private int colorId, sizeId, serialid;
    /**
     * Occupation picker, created on first tap and reused afterwards.
     */
    private Dialog alertDialog;


    /**
     * firstInit marks the first scheduling, oldClickTime holds when the last task was scheduled,
     * myTimerTask is the pending task, and timer runs tasks on its own background thread.
     */
    private boolean firstInit = true;
    private long oldClickTime;
    private MyTimerTask myTimerTask;
    private Timer timer;

    @OnClick(R.id.pop_ok)
    void popOk() {
        try {
            // A non-numeric or empty entry throws and is swallowed, leaving age at its previous
            // value; with the initial 0, entering "abc" ends in the toast below.
            age = Integer.parseInt(nikeName.getText().toString());
        } catch (Exception e) {
        }

        applycontent = applycontentEdit.getText().toString();
        // Both values must be nonzero. For example, age 25 with no occupation picked (kindid 0)
        // shows the toast asking for age and occupation.
        if (age != 0 && kindid != 0) {
            apply();
        } else {
            DialogUtil.showToast(this, "请输入年龄以及职业!");
        }
    }

    @Bind(R.id.job)
    TextView jobText;

    /**
     * job holds the names in the same order as jobBeanList, so dialog row i maps to
     * jobBeanList.get(i).
     */
    private String[] job;
    private List<JobBean> jobBeanList = new ArrayList<JobBean>();
    private int kindid = 0;
    private int age = 0;
    @OnClick(R.id.job)
    void job() {
        // Until the occupation response has arrived, job is null and the tap does nothing.
        if (null == job) {
            return;
        }
        if (null == alertDialog) {
            // Built from the job array as it is at the first tap, then reused on later taps.
            alertDialog = (new AlertDialog.Builder(this)).setTitle("请选择职业")
                    .setItems(job, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface paramAnonymousDialogInterface,
                                            int paramAnonymousInt) {
                            // Stores the chosen occupation's id for apply and shows its name.
                            kindid = jobBeanList.get(paramAnonymousInt).getId();
                            jobText.setText(jobBeanList.get(paramAnonymousInt).getName() + "");
                            alertDialog.dismiss();
                        }
                    }).create();
        }
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_experience);
        ButterKnife.bind(this);
        // Submit starts disabled and gray; scheducleTimer enables it once both a color id and a
        // size id are set.
        popOk.setEnabled(false);
        popOk.setBackgroundColor(getResources().getColor(R.color.gray));
        setHeadHeight();
        setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitle("申请体验");


        // The timer must exist before initdata runs, because its response reaches scheducleTimer
        // through parser.
        timer = new Timer();
        // The "productId" extra drives the detail request; the "id" extra is kept for the
        // application.
        productId = getIntent().getExtras().getInt("productId");
        serialid = getIntent().getExtras().getInt("id");
        // The two requests run in parallel, and their responses may arrive in either order.
        initdata();
        initJobdata();
    }

    /*
  * 初始化界面
  * */
    public void initdata() {

        // Without a network connection only a toast is shown and nothing is requested.
        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        } else {
            // Request body: the product id plus two fixed fields, serialized to JSON before
            // encryption.
            JSONObject object = new JSONObject();
            object.put("isapp", 0);
            object.put("id", productId);
            object.put("ascription", 3);
            String postStr = null;
            try {
                // If encryption throws, postStr stays null and is still passed as the "data"
                // parameter.
                postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e) {
                    DialogUtil.showToast(ApplyExperienceActivity.this, getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {
                    // The raw response goes through StringUtil.convertString before parsing; the
                    // "result" field is checked with StringUtil.isYes.
                    JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                    if (StringUtil.isYes(obj.getString("result"))) {

                        JSONObject dataStr = obj.getJSONObject("data");
                        productBean_new = JSON.toJavaObject(dataStr, ProductBean_new.class);
                        // parser does not read its argument.
                        parser(null);
                    } else {
                        DialogUtil.showToast(ApplyExperienceActivity.this, "初始化数据失败！");
                    }
                }

            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/topmen/showproductone.do", new OkHttpClientManager.Param[]{param}, callback);
        }
    }


    /*
 * 初始化职业列表
 * */
    public void initJobdata() {

        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        } else {
            JSONObject object = new JSONObject();
            // The occupation request sends only an id of 0.
            object.put("id", 0);
            String postStr = null;
            try {
                postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e) {
                    DialogUtil.showToast(ApplyExperienceActivity.this, getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {
                    JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                    if (StringUtil.isYes(obj.getString("result"))) {
                        String dataStr = obj.getString("data");
                        // Replaces the whole list, and job is rebuilt from it so the dialog
                        // indices stay aligned.
                        jobBeanList = JSON.parseArray(dataStr, JobBean.class);
                        job = new String[jobBeanList.size()];
                        for (int i = 0; i < jobBeanList.size(); i++) {
                            job[i] = jobBeanList.get(i).getName();
                        }
                    } else {
                        DialogUtil.showToast(ApplyExperienceActivity.this, "初始化数据失败！");
                    }
                }

            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/apply/showkind.do", new OkHttpClientManager.Param[]{param}, callback);
        }
    }

    public void apply() {

        if (!HttpUtil.isNetworkConnected(this)) {
            DialogUtil.showToast(this, getString(R.string.common_internet_message));
        } else {
            JSONObject object = new JSONObject();
            // Application payload: the session's member id, the occupation, product, serial, age,
            // the chosen size and color ids, and the free-text reason.
            object.put("memberid", AppSession.getUserId(this));
            object.put("kindid", kindid);
            object.put("productid", productId);
            object.put("serialid", serialid);
            object.put("age", age);
            object.put("productstandardid", sizeId);
            object.put("producttypeid", colorId);
            object.put("applycontent", applycontent);
            String postStr = null;
            try {
                postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
            } catch (Exception e) {
                e.printStackTrace();
            }
            OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
            OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e) {
                    DialogUtil.showToast(ApplyExperienceActivity.this, getString(R.string.common_jsonnull_message));
                }

                @Override
                public void onResponse(String response) {
                    JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                    if (StringUtil.isYes(obj.getString("result"))) {
                        DialogUtil.showToast(ApplyExperienceActivity.this, "申请成功");
                        // On success the activity closes itself after the toast.
                        finish();
                    } else {
                        // On failure the server's "msg" text is shown with an exclamation mark.
                        DialogUtil.showToast(ApplyExperienceActivity.this, obj.getString("msg") + "！");
                    }
                }

            };
            OkHttpClientManager.postAsyn("https://api.shop.example/front/apply/applyexperience.do", new OkHttpClientManager.Param[]{param}, callback);
        }
    }

    public void parser(String obj) {
        // Both grids are backed by the product's own lists, so changing the check flags in those
        // lists changes what the adapters show.
        colorAdapter = new ProductColorAdapter(this, productBean_new.getTypeList());
        gridviewColor.setAdapter(colorAdapter);
        gridviewColor.setOnItemClickListener(colorListener);
        gridviewColor.setSelection(0);

        sizeAdapter = new ProductSizeAdapter(this, productBean_new.getStandardList());
        gridviewSize.setAdapter(sizeAdapter);

        // A dimension with exactly one option is preselected. For example, one color and three
        // sizes checks the color, leaves checkSize empty, and defers the label until a size is
        // tapped.
        if (productBean_new.getTypeList().size() == 1) {
            checkColor = productBean_new.getTypeList().get(0).getName();
            productBean_new.getTypeList().get(0).setIsChecked(true);
        }
        if (productBean_new.getStandardList().size() == 1) {
            checkSize = productBean_new.getStandardList().get(0).getName();
            productBean_new.getStandardList().get(0).setIsCheck(true);
        }
        // The combined label is shown only when both names are non-empty.
        if (!StringUtil.isEmpty(checkColor) && !StringUtil.isEmpty(checkSize)) {
            coloreCheck.setText(checkColor + " " + checkSize);
        }
        // Reads ids from any items already checked, which may start the count request.
        getColorOrStandId();
        productName.setText(productBean_new.getName() + "");
        price.setText(productBean_new.getLowestPrice() + "元起");

        // The image URL is a fixed host prefix followed by the product's first navigation image
        // path.
        ImageLoader.getInstance().displayImage("http://img.shop.example/" + productBean_new.getNavigateImg1(), ivAdapterGridPic, DisplayImageOptionsUtil.getDisplayImageOptions());

        gridviewSize.setSelection(0);
        gridviewSize.setOnItemClickListener(sizeListener);
    }


    /**
     * Checks only the tapped position and unchecks every other one, so exactly one color is
     * checked; it also records that color's id and switches the preview to the color's image.
     */
    private AdapterView.OnItemClickListener colorListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> arg0, View arg1,
                                int arg2, long arg3) {
            isChooseColorBoolean = true;
            List<BrandGoodsColor> brandGoodsColorList = productBean_new.getTypeList();
            for (int i = 0; i < brandGoodsColorList.size(); i++) {
                if (i == arg2) {
                    brandGoodsColorList.get(i).setIsChecked(true);
                    colorId = brandGoodsColorList.get(i).getId();
                } else {
                    brandGoodsColorList.get(i).setIsChecked(false);
                }
            }
            checkColor = brandGoodsColorList.get(arg2).getName();
            // The label is rewritten on every tap; before any size is picked it ends with empty
            // text.
            coloreCheck.setText(checkColor + "  " + checkSize);
            ImageLoader.getInstance().displayImage("http://img.shop.example/" + brandGoodsColorList.get(arg2).getImages(), ivAdapterGridPic, DisplayImageOptionsUtil.getDisplayImageOptions());

            colorAdapter.setData(brandGoodsColorList);
            colorAdapter.notifyDataSetChanged();
            // Reschedules the stock and applicant count request for the new combination.
            scheducleTimer();
        }
    };

    /**
     * Same single-check scheme for sizes, recording the size id; the preview image is left
     * unchanged.
     */
    private AdapterView.OnItemClickListener sizeListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> arg0, View arg1,
                                int arg2, long arg3) {
            isChooseSizeBoolean = true;
            for (int i = 0; i < productBean_new.getStandardList().size(); i++) {
                if (i == arg2) {
                    productBean_new.getStandardList().get(i).setIsCheck(true);
                    sizeId = productBean_new.getStandardList().get(i).getId();
                } else {
                    productBean_new.getStandardList().get(i).setIsCheck(false);
                }
            }

            checkSize = productBean_new.getStandardList().get(arg2).getName();
            coloreCheck.setText(checkColor + "  " + checkSize);

            sizeAdapter.setData(productBean_new.getStandardList());
            sizeAdapter.notifyDataSetChanged();
            scheducleTimer();
        }
    };

    /**
     * If several items in a list are checked, the last one wins because the loop keeps overwriting
     * the id.
     */
    public void getColorOrStandId() {
        for (BrandGoodsColor myColor : productBean_new.getTypeList()) {
            if (myColor.getIsChecked()) {
                colorId = myColor.getId();
                isChooseColorBoolean = true;
            }
        }
        for (BrandGoodsStandard myStandard : productBean_new.getStandardList()) {
            if (myStandard.isCheck()) {
                sizeId = myStandard.getId();
                isChooseSizeBoolean = true;
            }
        }
        scheducleTimer();
    }

    public void scheducleTimer() {
        // Nothing happens until both ids are nonzero, so the button stays disabled and no count
        // request is sent.
        if (colorId == 0 || sizeId == 0)
            return;
        popOk.setEnabled(true);
        popOk.setBackgroundColor(getResources().getColor(R.color.default_red));

        // Every call schedules a fresh task 1.5 seconds ahead. If the previous call was less than
        // 1.5 seconds ago, its pending task is cancelled first, so quick taps merge into one
        // request. For example, calls at 0 s and 0.8 s produce a single request at 2.3 s, while
        // calls at 0 s and 2 s produce requests at 1.5 s and 3.5 s.
        if (firstInit) {
            oldClickTime = System.currentTimeMillis();
            myTimerTask = new MyTimerTask();
            timer.schedule(myTimerTask, 1500);
            firstInit = false;
        } else {
            Long currTime = System.currentTimeMillis();
            if ((currTime - oldClickTime) < 1500) {
                if (myTimerTask != null) {
                    // Cancelling a task that has already run has no effect, so this is harmless
                    // either way.
                    myTimerTask.cancel();
                    myTimerTask = null;
                }
                oldClickTime = System.currentTimeMillis();
                myTimerTask = new MyTimerTask();
                timer.schedule(myTimerTask, 1500);
                firstInit = false;
            } else {
                oldClickTime = System.currentTimeMillis();
                myTimerTask = new MyTimerTask();
                timer.schedule(myTimerTask, 1500);
                firstInit = false;
            }
        }
    }

    /**
     * Runs on the Timer's thread rather than the UI thread and only starts the count request.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            getBuyWay();
        }
    }

    /**
     * 获取所选款式的库存数及申请人数
     */
    public void getBuyWay() {
        JSONObject object = new JSONObject();
        // Keyed by the product, color and size ids; these key names differ in case from those used
        // by apply.
        object.put("productId", productBean_new.getId());
        object.put("producttypeId", colorId);
        object.put("productstandardId", sizeId);
        String postStr = null;
        try {
            postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e) {
                DialogUtil.showToast(ApplyExperienceActivity.this, getString(R.string.common_jsonnull_message));
            }

            @Override
            public void onResponse(String response) {
                JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                if (StringUtil.isYes(obj.getString("result"))) {
                    JSONObject objectArray = obj.getJSONObject("data");
                    // Both counts are unboxed from Integer, then shown as stock available and
                    // number of applicants.
                    applycount = objectArray.getInteger("applycount");
                    repertorycount = objectArray.getInteger("repertorycount");
                    count.setText("共有" + repertorycount + "件,已有" + applycount + "人申请");
                } else {
                    DialogUtil.showToast(ApplyExperienceActivity.this, "初始化数据失败！");
                }
            }

        };
        OkHttpClientManager.postAsyn("https://api.shop.example/front/apply/showApplyDetail.do", new OkHttpClientManager.Param[]{param}, callback);
    }

}
