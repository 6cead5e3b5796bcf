/*
 * Drives a bottom popup where the user picks a color, size and quantity for a BrandGoods item,
 * then looks up price and stock for that choice. A color or size tap marks one entry checked in
 * the goods' own lists and records its id. Every selection or quantity change goes through
 * scheducleTimer, which waits 1.5 s on a Timer before getProuct posts the encrypted choice and
 * copies price, storeId and inventory from the reply. The confirm button stores storeId and number
 * in preferences and queries again. setBackListner must be called before any dismiss, confirm or
 * close, since each of these calls hide.
 */
package com.pelnodor.yugou.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.adapter.ProductColorAdapter;
import com.pelnodor.yugou.adapter.ProductSizeAdapter;
import com.pelnodor.yugou.entity.product.BrandGoods;
import com.pelnodor.yugou.entity.product.BrandGoodsColor;
import com.pelnodor.yugou.entity.product.BrandGoodsStandard;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.LookSizeActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.LogUtil;
import com.pelnodor.yugou.util.PreferencesUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FirstSelectPopWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
    private PopupWindow popupWindow;
    private TextView pop_ok;
    private ImageView pop_del;
    private Context context;
    private OnItemClickListener listener;
    private ProductColorAdapter colorAdapter;
    private ProductSizeAdapter sizeAdapter;
    private com.pelnodor.yugou.View.pullTo.MyGridView gridview_color;
    private com.pelnodor.yugou.View.pullTo.MyGridView gridview_size;
    /**
     * Window in milliseconds within which a new call to scheducleTimer cancels the query still
     * pending.
     */
    public static final long DIFF = 1500;  //时间差
    private Boolean isChooseColorBoolean = false;
    private Boolean isChooseSizeBoolean = false;
    /**
     * Positions of the last taps are kept, but requests use colorId and sizeId instead.
     */
    private int colorPosition = 0;
    private int sizePosition = 0;
    /**
     * Starts at 0, so addNumListener refuses every increment until a reply sets the real stock.
     */
    private Integer inventory = 0;
    /**
     * Starts at 1, and minusNumListener never lets it fall below 1.
     */
    private Integer number = 1;
    private TextView edit_num;
    private TextView product_name;
    private TextView product_price;
    private ImageButton imageView_add;
    private ImageButton imageView_minus;
    private ImageLoader imageLoader;
    /**
     * Both ids stay 0 until chosen, and scheducleTimer treats 0 as not chosen.
     */
    private int colorId;
    private int sizeId;
    private double longitude;
    private double latitude;
    private  ImageView iv_adapter_grid_pic;
    private Button button;
    /**
     * Stays 0 until a reply arrives, and pop_ok stores whatever value it holds at that moment.
     */
    private int storeId;
    private backListner backListner;
    private String center;
    private BrandGoods brandGoods;






    public FirstSelectPopWindow(Context context, BrandGoods brandGoods,String center) {
        this.context = context;
        this.brandGoods=brandGoods;
        this.center=center;
    }

    public void init(View view) {
        // Runs first so that preselected entries restore their ids and may schedule the query; the
        // price reads 0.0元 until the reply replaces it, and the picture list must be non-empty for
        // get(0).
        getColorOrStandId();
        product_name = (TextView) view.findViewById(R.id.product_name);
        product_price = (TextView) view.findViewById(R.id.price);
        imageLoader = ImageLoader.getInstance();
        product_price.setText("0.0元");
        product_name.setText(brandGoods.getName());
        imageLoader.displayImage(brandGoods.getPictureInfoList().get(0).getUrlPath(), iv_adapter_grid_pic);
        pop_ok.setOnClickListener(this);
        pop_del.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    //设置选中颜色监听
    private AdapterView.OnItemClickListener colorListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            isChooseColorBoolean = true;
            List<BrandGoodsColor> brandGoodsColorList = brandGoods.getBrandGoodsColorList();
            colorPosition = position;
            // Leaves exactly one entry checked, the tapped one, before the adapter is refreshed.
            for (int i = 0; i < brandGoodsColorList.size(); i++) {
                if (i == position) {
                    brandGoodsColorList.get(i).setIsChecked(true);
                    colorId = brandGoodsColorList.get(i).getId();
                } else {
                    brandGoodsColorList.get(i).setIsChecked(false);
                }
            }
            colorAdapter.setData(brandGoodsColorList);
            colorAdapter.notifyDataSetChanged();
            scheducleTimer();
        }
    };

    //设置选中尺码监听
    private AdapterView.OnItemClickListener sizeListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A size can only be picked after a color; otherwise a toast shows and nothing changes
            // or is scheduled.
            if (isChooseColorBoolean == false) {
                DialogUtil.showToast(context, "请选择颜色！");
            } else {
                isChooseSizeBoolean = true;
                sizePosition = position;
                for (int i = 0; i < brandGoods.getBrandGoodsStandardList().size(); i++) {
                    if (i == position) {
                        brandGoods.getBrandGoodsStandardList().get(i).setIsCheck(true);
                        sizeId = brandGoods.getBrandGoodsStandardList().get(i).getId();
                    } else {
                        brandGoods.getBrandGoodsStandardList().get(i).setIsCheck(false);
                    }
                }
                sizeAdapter.setData(brandGoods.getBrandGoodsStandardList());
                sizeAdapter.notifyDataSetChanged();
                scheducleTimer();
            }
        }
    };

    //减少数量监听
    private View.OnClickListener minusNumListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Schedules a query even when number is already 1 and stays unchanged.
            if (number > 1) {
                number--;
                edit_num.setText(String.valueOf(number));
            }
            scheducleTimer();
        }
    };

    //增加数量监听，不能超过库存
    private View.OnClickListener addNumListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Caps number at the last reported stock, e.g. inventory 5 allows at most 5.
            if (number < inventory) {
                number++;
                edit_num.setText(String.valueOf(number));
                LogUtil.xj_log("数量增加点击方法" + String.valueOf(number));
            } else {
                DialogUtil.showToast(context, "库存不够了！");
            }
            scheducleTimer();
        }
    };

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        // Also runs when the popup is dismissed by an outside touch, so backListner must be set.
        backListner.hide();
    }


    public void showAsDropDown(View parent) {
        // Shows at the bottom of parent; focus and outside touch are set after showing, and update
        // applies them to the open window.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        popupWindow.update();
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens LookSizeActivity with the goods' size image URL passed as "sizeImg".
            case R.id.lookSize:
                Intent intent = new Intent();
                intent.setClass(context, LookSizeActivity.class);
                intent.putExtra("sizeImg", brandGoods.getSizeImgUrl());
                context.startActivity(intent);
                break;
            case R.id.pop_ok:
                backListner.hide();
                // 第一次确认按钮,存储购物车要存储的信息
                PreferencesUtil.setStore(context, storeId, number);
                // Reads the stored lists back under the keys "storeId" and "storeNum" only to log
                // them.
                List<Integer> listid   = PreferencesUtil.gettStore(context, "storeId");
                for (Integer l :listid) {
                    Log.e("xj", "id===" + l);
                }
                List<Integer> listnum   = PreferencesUtil.gettStore(context, "storeNum");
                for (Integer l :listnum) {
                    Log.e("xj", "num====" + l);
                }
                // Queries again after confirming, using the ids and number now held.
                getProuct();
                break;
            case R.id.pop_del:
                dissmiss();
                backListner.hide();
                break;
        }
    }

    private void setSaveData() {
        SharedPreferences sp = context.getSharedPreferences("SAVE_CART", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
    }


    private void requestLoaction() {
    }


    /**
     * 获取当前商品库存和价格
     */
    public void getProuct() {
        // The body carries the product, colorId as productTypeId, sizeId as productStandardId,
        // quantity, center and a fixed buyType of 3.
        JSONObject object = new JSONObject();
        object.put("productId", brandGoods.getId());
        object.put("productTypeId", colorId);
        object.put("productStandardId", sizeId);
        object.put("buyCount", number);
        object.put("center", center);
        object.put("buyType", 3);
        String postStr = null;
        // If Encrypt throws, the trace is printed and postStr stays null, and the request is still
        // sent with it.
        try {
            postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                DialogUtil.showToast(context, context.getString(R.string.common_jsonnull_message));
            }

            @Override
            public void onResponse(String response) {
                JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
                // Success is judged by StringUtil.isYes on "result", and only the first element of
                // data is used.
                if (StringUtil.isYes(obj.getString("result"))) {
                    JSONArray objectArray = obj.getJSONArray("data");
                    if (objectArray.size() > 0) {
                        JSONObject object = objectArray.getJSONObject(0);
                        product_price.setText(object.getFloat("salePrice") + "元");
                        storeId = object.getIntValue("storeId");
                        // The new stock bounds later presses of the add button.
                        inventory = object.getInteger("inventory");
                        DialogUtil.showToast(context, "库存" + object.getString("inventory") + "件");
                    } else {
                        // An empty data array leaves price, storeId and inventory at their
                        // previous values.
                        DialogUtil.showToast(context, "库存不足");
                    }
                } else {
                    DialogUtil.showToast(context, "初始化数据失败！");
                }
            }
        };
        OkHttpClientManager.postAsyn("https://api.shop.example/front/product/Inventory/getInventory.do", new OkHttpClientManager.Param[]{param}, callback);
    }

    public void setBackListner(backListner backListner) {
        this.backListner = backListner;
    }

    public interface backListner {
        public void hide();
    }

    private boolean firstInit = true;
    private long oldClickTime;

    public void scheducleTimer() {

        // Nothing is queried until both a color id and a size id are non-zero.
        if (colorId == 0 || sizeId == 0) {
            return;
        }
        // Debounces requests: each call schedules a new query 1500 ms later, replacing one still
        // pending from a call within DIFF ms.
        if (firstInit) {
            // First call: schedules a query 1.5 s ahead, with no earlier task to cancel.
            oldClickTime = System.currentTimeMillis();
            myTimerTask = new MyTimerTask();
            timer.schedule(myTimerTask, 1500);
            firstInit = false;
        } else {
            Long currTime = System.currentTimeMillis();

            // A call within DIFF of the last scheduled one cancels the pending query and starts
            // another.
            if (currTime - oldClickTime < DIFF) {
                // E.g. calls at 0 and 1000 ms: the second cancels the first task and reschedules,
                // so the query runs once at 2500 ms.
                if (myTimerTask != null) {
                    myTimerTask.cancel(); //取消延迟执行的代码
                    myTimerTask = null;
                }
                oldClickTime = currTime;
                myTimerTask = new MyTimerTask();
                timer.schedule(myTimerTask, 1500);
            } else {
                // More than DIFF since the last call: a new task is scheduled without cancelling,
                // e.g. a call at 3000 ms after one at 1000 ms, whose task already ran at 2500 ms.
                oldClickTime = System.currentTimeMillis();
                myTimerTask = new MyTimerTask();
                timer.schedule(myTimerTask, 1500);
                firstInit = false;
            }
        }
    }

    /**
     * Created with the popup; scheduled queries run on its thread.
     */
    private Timer timer = new Timer();
    /**
     * Latest scheduled task; only this one can be cancelled by the next call.
     */
    private MyTimerTask myTimerTask;

    /**
     * Runs getProuct on the Timer's background thread, not on the UI thread.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            getProuct();
        }
    }

    public interface OnItemClickListener {
        public void onClickOKPop();
    }

    public void getColorOrStandId() {

        // If several entries are checked, the last one wins; if none is checked, the id keeps its
        // current value.
        for (BrandGoodsColor myColor : brandGoods.getBrandGoodsColorList()) {
            if (myColor.getIsChecked()) {
                colorId = myColor.getId();
                isChooseColorBoolean = true;
            }
        }
        for (BrandGoodsStandard myStandard : brandGoods.getBrandGoodsStandardList()) {
            if (myStandard.isCheck()) {
                sizeId = myStandard.getId();
                isChooseSizeBoolean = true;
            }
        }
        // Schedules a query only when both ids ended up non-zero.
        scheducleTimer();
    }
}
