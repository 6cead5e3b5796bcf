/*
 * Handles the express-delivery part of a buy-now screen. When its view is created, it takes the
 * chosen inventory from the host BuyNowActivity and posts for the user's default delivery address.
 * A returned address is shown, and setAdress(ConsigneeBean) then posts for express stock of that
 * product, colour, size and count. The stock reply sets the sale price, inventory id and cash-back
 * percent and reports them to the host through setTotalPrice. Each request body is JSON,
 * AES-encrypted and sent as the "data" parameter. Both address rows open ManagerAddressActivity
 * through the host activity with request code 11.
 */
package com.pelnodor.yugou.ui.buynow.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.ConsigneeBean;
import com.pelnodor.yugou.entity.Inventory;
import com.pelnodor.yugou.entity.Store;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.ManagerAddressActivity;
import com.pelnodor.yugou.ui.buynow.BuyNowActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.views.CustomFontTextView;
import com.squareup.okhttp.Request;

public class ExpressFragment extends Fragment {

    /**
     * Bound by ExpressFragment$$ViewBinder in onCreateView and set to null by ButterKnife.unbind
     * in onDestroyView.
     */
    @Bind(R.id.name)
    CustomFontTextView name;
    @Bind(R.id.phonenumber)
    CustomFontTextView phonenumber;
    @Bind(R.id.streets)
    CustomFontTextView streets;
    @Bind(R.id.adress)
    RelativeLayout adress;
    @Bind(R.id.adressProvince)
    CustomFontTextView adressProvince;
    @Bind(R.id.checkAdress)
    RelativeLayout checkAdress;

    private BuyNowActivity buyNowActivity;
    /**
     * Set true only by a click on the checkAdress row; read and reset through isChck and
     * setIsChck.
     */
    private boolean isChck = false;


    private Inventory inventory;
    private boolean isFirst = true;//判断是否第一次进入
    /**
     * Filled from the stock reply. Until that reply or setSalePrice sets it, salePrice is 0f and
     * cashBackPercent is 0, and these are the values the no-address branch sends to the host.
     */
    private int cashBackPercent;
    private float salePrice;
    private Store store;

    /**
     * The no-argument constructor lets the system recreate the fragment.
     */
    public ExpressFragment() {
    }

    /**
     * Sets buyNowActivity for the calls made before the view is created; onCreateView sets it
     * again from the host.
     */
    public ExpressFragment(BuyNowActivity context) {
        this.buyNowActivity = context;
    }

    public ConsigneeBean getConsigneeBean() {
        return consigneeBean;
    }

    public void setConsigneeBean(ConsigneeBean consigneeBean) {
        this.consigneeBean = consigneeBean;
    }

    /**
     * Set when the default address arrives or when setAdress(ConsigneeBean) is called.
     */
    private ConsigneeBean consigneeBean;
    /**
     * Taken from the "id" field of the stock reply.
     */
    private int inventryId;

    public float getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(float salePrice) {
        this.salePrice = salePrice;
    }

    public int getInventryId() {
        return inventryId;
    }

    public void setInventryId(int inventryId) {
        this.inventryId = inventryId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //绑定视图
        View view = inflater.inflate(R.layout.fragment_express, null);
        // Must come before getDefaultAdress, whose reply writes to these views.
        ButterKnife.bind(this, view);
        // A fragment the system makes again has no buyNowActivity from its constructor.
        buyNowActivity = (BuyNowActivity) getActivity();
        // getFlashInventory reads this object, so it must be set before any stock request.
        inventory = buyNowActivity.getInventoryEntity();
        getDefaultAdress();
        isFirst = true;


        // Same target as the checkAdress row, but this one leaves isChck unchanged. Because
        // startActivityForResult is called on the activity, the result goes to the activity's
        // onActivityResult and not to this fragment.
        adress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), ManagerAddressActivity.class);
                intent1.putExtra("isBack", 0);
                getActivity().startActivityForResult(intent1, 11);
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.checkAdress)
    void setCheckAdressClick() {
        // Marks that the address was picked through the empty-address row before the picker opens.
        isChck = true;
        Intent intent1 = new Intent();
        intent1.setClass(getActivity(), ManagerAddressActivity.class);
        intent1.putExtra("isBack", 0);
        getActivity().startActivityForResult(intent1, 11);
    }


    /**
     * 获取默认地址
     */
    public void getDefaultAdress() {
        JSONObject object = new JSONObject();
        // Asks only for the member's default address (isDefault 1).
        object.put("memberId", AppSession.getUserId(getContext()));
        //是否默认
        object.put("isDefault", 1);
        String postStr = null;
        try {
            // An encryption exception is only printed; postStr then remains null when the
            // parameter is built.
            postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A reply that comes after the screen is left finds the fragment detached.
                if (getActivity() == null) {
                    return;
                }
                DialogUtil.showToast(getActivity(), getString(R.string.common_jsonnull_message));
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null) {
                    return;
                }
                // The raw reply goes through StringUtil.convertString before parsing, and the
                // "result" flag decides success through StringUtil.isYes.
                JSONObject object1 = JSON.parseObject(StringUtil.convertString(response));
                if (StringUtil.isYes(object1.getString("result"))) {
                    JSONArray conRow = object1.getJSONArray("data");
                    //没有默认地址
                    if (conRow == null || conRow.size() == 0) {
                        buyNowActivity.setTotalPrice(salePrice, false, cashBackPercent);
                    } else {
                        // Only the first returned address is used.
                        JSONObject object = conRow.getJSONObject(0);
                        checkAdress.setVisibility(View.GONE);
                        adress.setVisibility(View.VISIBLE);
                        consigneeBean = new ConsigneeBean();
                        consigneeBean.setConsigneeId(object.getInteger("id"));
                        consigneeBean.setConsignee(object.getString("linkMan"));
                        consigneeBean.setPhoneNumber(object.getString("mobile"));
                        consigneeBean.setProvince(object.getString("province"));
                        consigneeBean.setCity(object.getString("city"));
                        consigneeBean.setArea(object.getString("area"));
                        consigneeBean.setAddress(object.getString("address"));
                        consigneeBean.setLat(object.getString("lat"));
                        consigneeBean.setLng(object.getString("lng"));
                        // Shows the address and starts the stock request, so address lookup and
                        // stock lookup always run in that order.
                        setAdress(consigneeBean);
                    }

                } else {
                    DialogUtil.showToast(getActivity(), "初始化数据失败！");
                }
            }
        };
        OkHttpClientManager.postAsyn("https://api.shop.example/front/member/DeliveryAddressAll.do", new OkHttpClientManager.Param[]{param}, callback);
    }

    /**
     * 获取快递库存信息
     */
    public void getFlashInventory() {
        JSONObject object = new JSONObject();
        //产品id
        object.put("productId", inventory.getProductId());
        //颜色id
        object.put("productTypeId", inventory.getColorId());
        //尺码id
        object.put("productStandardId", inventory.getSizeId());
        //购买数量
        object.put("buyCount", inventory.getBuyCount());
        String postStr = null;
        try {
            postStr = AesUtil.Encrypt(object.toString(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClientManager.Param param = new OkHttpClientManager.Param("data", postStr);
        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A reply that comes after the screen is left finds the fragment detached.
                if (getActivity() == null) {
                    return;
                }
                DialogUtil.showToast(getActivity(), getString(R.string.common_jsonnull_message));
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null) {
                    return;
                }
                JSONObject object = JSON.parseObject(StringUtil.convertString(response));
                if (StringUtil.isYes(object.getString("result"))) {
                    try {
                        JSONObject object1 = object.getJSONObject("data");
                        // A null "data" means no express stock for this address, and the earlier
                        // price, id and cash-back values are left unchanged.
                        if (object1 == null) {
                            isBuy = false;
                        } else {
                            // Any exception while reading these fields falls into the empty catch
                            // below, so setTotalPrice is skipped for that reply.
                            store = object1.getObject("storeInfo", Store.class);
                            salePrice = object1.getFloat("salePrice");
                            inventryId = object1.getInteger("id");
                            cashBackPercent = object1.getInteger("cashBackPercent");
                            isBuy = true;
                        }

                        // The host receives the price, whether the item can be bought, and the
                        // cash-back percent in one call.
                        buyNowActivity.setTotalPrice(salePrice, isBuy, cashBackPercent);
                    } catch (Exception e) {
                    }
                } else {
                    DialogUtil.showToast(getActivity(), "初始化数据失败！");
                }
            }
        };
        OkHttpClientManager.postAsyn("https://api.shop.example/front/product/Inventory/getExpressInventory.do", new OkHttpClientManager.Param[]{param}, callback);
    }

    /**
     * Cleared by setAdress(ConsigneeBean) before each stock request and set by the reply.
     */
    private boolean isBuy;

    //重新获取库存信息
    public void setAdress() {
        // Re-reads the host's current inventory and fetches stock again, keeping the address that
        // is already chosen.
        inventory = buyNowActivity.getInventoryEntity();
        getFlashInventory();
    }


    /**
     * 设置收货地址并刷新库存信息
     */
    public void setAdress(ConsigneeBean consigneeBean) {
        streets.setText(consigneeBean.getAddress());
        phonenumber.setText(consigneeBean.getPhoneNumber() + "");
        // Province, city and area are joined with commas, so three values p, c and a show as
        // "p,c,a".
        adressProvince.setText(consigneeBean.getProvince() + "," + consigneeBean.getCity() + "," + consigneeBean.getArea());
        name.setText(consigneeBean.getConsignee());
        checkAdress.setVisibility(View.GONE);
        adress.setVisibility(View.VISIBLE);
        // Stored after the views are filled so getConsigneeBean returns the address now on screen.
        this.consigneeBean = consigneeBean;
        inventory = buyNowActivity.getInventoryEntity();
        // Reset so a true value from an earlier address does not stand while the new stock reply
        // is pending.
        isBuy = false;
        getFlashInventory();
    }

    public boolean isChck() {
        return isChck;
    }

    public void setIsChck(boolean isChck) {
        this.isChck = isChck;
    }
}
