/*
 * Edits an existing delivery address or adds a new one, then posts it to the server encrypted and
 * with coordinates. A ConsigneeBean extra switches the screen to update mode and prefills it.
 * Province, city and area come from that bean, from SearchProvinceActivity, or from
 * SelectAddressActivity, which also supplies a point. On save, a new address picked on the map is
 * posted with that point directly. Otherwise the detail address and city are geocoded, and
 * onGeocodeSearched posts the first match, passing the consignee id when updating. A reply with
 * result 1 finishes with RESULT_OK.
 */
package com.pelnodor.yugou.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.entity.ConsigneeBean;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.ui.beside.SelectAddressActivity;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;

/**
 * 更新或添加地址
 */
public class UpdateOrAddAddressActivity extends AppCompatActivity implements GeocodeSearch.OnGeocodeSearchListener {

    private static final String TAG = "UpdateOrAddAddressActivity";

    @SuppressWarnings("unused")
    @Bind(R.id.add_address_save)
    TextView saveUpdateView;

    @SuppressWarnings("unused")
    @Bind(R.id.add_user)
    EditText usernameEditView;

    @SuppressWarnings("unused")
    @Bind(R.id.add_phone)
    EditText phoneEditView;

    @SuppressWarnings("unused")
    @Bind(R.id.add_address)
    TextView addressEditView;

    @SuppressWarnings("unused")
    @Bind(R.id.add_detail_address)
    EditText detailAddressEditView;

    @SuppressWarnings("unused")
    @Bind(R.id.address_is_default)
    CheckBox addDefaultBox;

    @SuppressWarnings("unused")
    @OnClick(R.id.add_address_back)
    void onBackClick() {
        finish();
    }

    /**
     * Form values are captured on each save click. saveAddressAsyn reads them later, possibly only
     * after the asynchronous geocode returns.
     */
    private String consignee;
    private String phoneNumber;
    /**
     * The region parts are never read from the form. They are set only by the prefill in onCreate
     * or by onActivityResult, so save does nothing until one of those has run.
     */
    private String province;
    private String city;
    private String area;
    private String detailAddress;
    /**
     * Point picked on the map, set together with isCheck. Only a new address uses it.
     */
    private LatLng mLatLng;
    private String address;
    /**
     * Title and address of the map pick. The title is shown in the region view, and the address
     * fills the detail field.
     */
    private String title;

    //是否选择地图
    private int isCheck = 0;

    //判断是更新还是添加
    private int isUpdate = 0;

    //是否设为默认
    private int isDefault = 0;

    /**
     * Set only in update mode. Its consignee id is sent so the post targets the existing address.
     */
    private ConsigneeBean consigneeBean;

    @SuppressWarnings("unused")
    @OnClick(R.id.add_address_save)
    void onSaveClick() {
        consignee = usernameEditView.getText().toString();
        phoneNumber = phoneEditView.getText().toString();
        detailAddress = detailAddressEditView.getText().toString();
        // The checkbox is read on every save, so isDefault is always sent as 1 or 0.
        boolean box = addDefaultBox.isChecked();
        if (box) {
            isDefault = 1;
        } else {
            isDefault = 0;
        }
        // Any empty field, including a region that was never chosen, makes the click return
        // silently without a message.
        if (consignee == null || consignee.equals("") ||
                phoneNumber == null || phoneNumber.equals("") ||
                detailAddress == null || detailAddress.equals("") ||
                province == null || province.equals("") ||
                city == null || city.equals("") ||
                area == null || area.equals("")) {
            return;
        }
        // Only the length is checked. An 11-character number passes, while a 10-digit one is
        // refused with a toast.
        if (phoneNumber.length() != 11) {
            Toast.makeText(UpdateOrAddAddressActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        // A new map-picked address skips geocoding and uses the picked point. An update always
        // geocodes the text, even after a map pick, so its point comes from detailAddress and
        // city.
        if (isUpdate == 0) {

            if (isCheck == 1) {
                saveAddressAsyn(mLatLng.latitude, mLatLng.longitude);
            } else {
                saveAddress(detailAddress, city);
            }
        } else if (isUpdate == 1) {
            saveAddress(detailAddress, city);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.add_location)
    void onLocationClick() {
        Intent mapIntent = new Intent(this, SelectAddressActivity.class);
        mapIntent.putExtra("judge", 0);
        // The reply arrives in onActivityResult under REQUEST_FORM_MAP_CODE.
        startActivityForResult(mapIntent, REQUEST_FORM_MAP_CODE);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.add_address)
    void onAddressClick() {
        Intent intent = new Intent(this, SearchProvinceActivity.class);
        // The reply arrives in onActivityResult under REQUEST_SEARCH_PROVINCE_CODE.
        startActivityForResult(intent, REQUEST_SEARCH_PROVINCE_CODE);
    }

    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            height = ZZScUtil.getStatusBarHeight(this);
        } else {
            height = 0;
        }
        setContentView(R.layout.activity_add_update);
        View viewHead = findViewById(R.id.viewHead);
        // The cast requires viewHead to sit inside a LinearLayout in activity_add_update. It gets
        // the status bar height so the content clears the translucent bar.
        LinearLayout.LayoutParams viewHeadParams = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        viewHeadParams.height = height;
        viewHead.setLayoutParams(viewHeadParams);
        ButterKnife.bind(this);

        //判断是更新数据还是添加数据
        consigneeBean = (ConsigneeBean) getIntent().getSerializableExtra("consignee");
        // A non-null bean selects update mode. The button text becomes 更新 and the region fields
        // are prefilled, so save can succeed without opening the region picker.
        if (consigneeBean != null) {
            isUpdate = 1;
            saveUpdateView.setText("更新");
            usernameEditView.setText(consigneeBean.getConsignee());
            phoneEditView.setText(consigneeBean.getPhoneNumber());
            province = consigneeBean.getProvince();
            city = consigneeBean.getCity();
            area = consigneeBean.getArea();
            // Region shown as space-separated parts, in the order province, city, area.
            String address = consigneeBean.getProvince() + " " + consigneeBean.getCity() + " " + consigneeBean.getArea();
            addressEditView.setText(address);
            addressEditView.setTextColor(getResources().getColor(R.color.black));
            detailAddressEditView.setText(consigneeBean.getAddress());
        }
        // saveAddress depends on this instance, and this activity receives both geocode callbacks.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    //省市区返回
    private static final int REQUEST_SEARCH_PROVINCE_CODE = 273;

    //地图返回
    private static final int REQUEST_FORM_MAP_CODE = 272;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous region, point and isCheck unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SEARCH_PROVINCE_CODE:
                    // A province pick does not clear isCheck. After an earlier map pick, a new
                    // address still posts the map point, but with the region chosen here.
                    area = data.getStringExtra("area");
                    city = data.getStringExtra("city");
                    province = data.getStringExtra("province");
                    addressEditView.setText(province + " " + city + " " + area);
                    addressEditView.setTextColor(getResources().getColor(R.color.black));
                    break;
            /*
             * 从地图选点返回的数据
             */
                case REQUEST_FORM_MAP_CODE:
                    // Marks the map pick so save can skip geocoding for a new address. Missing
                    // coordinates default to 0.
                    isCheck = 1;
                    area = data.getStringExtra("area");
                    city = data.getStringExtra("city");
                    province = data.getStringExtra("province");
                    title = data.getStringExtra("title");
                    address = data.getStringExtra("address");
                    double latitude = data.getDoubleExtra("latitude", 0);
                    double longitude = data.getDoubleExtra("longitude", 0);
                    mLatLng = new LatLng(latitude, longitude);
                    addressEditView.setText(title);
                    addressEditView.setTextColor(getResources().getColor(R.color.black));
                    detailAddressEditView.setText(address);
                    break;
            }
        }
    }

    private GeocodeSearch geocodeSearch;

    /**
     * Geocodes the detail text within the given city. The result comes back in onGeocodeSearched,
     * not here.
     */
    private void saveAddress(String detailAddress, String city) {
        GeocodeQuery query = new GeocodeQuery(detailAddress, city);
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // A post is made only when rCode is 0 and there is at least one match. Any other outcome
        // ends silently with the form still open.
        if (rCode == 0 && result != null && result.getGeocodeAddressList() != null
                && result.getGeocodeAddressList().size() > 0) {
            // The first match is taken as the address's point.
            GeocodeAddress address = result.getGeocodeAddressList().get(0);
            if (isUpdate == 1) {
                saveAddressAsyn(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude(),
                        consigneeBean.getConsigneeId());
            } else {
                saveAddressAsyn(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude());
            }
        }
    }

    public void saveAddressAsyn(double latitude, double longitude) {
        // -1 means no id, so saveAddressAsyn leaves the id field out of the JSON.
        saveAddressAsyn(latitude, longitude, -1);
    }

    /**
     * Builds the JSON from the fields captured at save time. Text fields are URL-encoded, while
     * the coordinates and isDefault go in as numbers.
     */
    private void saveAddressAsyn(double latitude, double longitude, int id) {
        JSONObject addressJson = new JSONObject();
        try {
            if (id != -1) {
                addressJson.put("id", id);
            }
            addressJson.put("memberId", AppSession.getUserId(this));
            addressJson.put("linkMan", URLEncoder.encode(consignee, "utf-8"));
            addressJson.put("mobile", phoneNumber);
            addressJson.put("province", URLEncoder.encode(province, "utf-8"));
            addressJson.put("city", URLEncoder.encode(city, "utf-8"));
            addressJson.put("area", URLEncoder.encode(area, "utf-8"));
            addressJson.put("address", URLEncoder.encode(detailAddress));
            addressJson.put("lat", latitude);
            addressJson.put("lng", longitude);
            addressJson.put("isDefault", isDefault);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String postStr = null;
        try {
            postStr = AesUtil.Encrypt(addressJson.toString(), "YOUR_AES_KEY_16B").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The encrypted JSON is sent as a single data parameter, the same form the nickname update
        // uses.
        OkHttpClientManager.Param parm = new OkHttpClientManager.Param("data", postStr);
        OkHttpClientManager.postAsyn("https://api.shop.example/front/member/DeliveryAddressSave.do", new OkHttpClientManager.Param[]{parm}, saveCallback);
    }

    private OkHttpClientManager.ResultCallback<String> saveCallback = new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {

        }

        @Override
        public void onResponse(String response) {
            JSONObject obj = JSON.parseObject(StringUtil.convertString(response));
            int result = obj.getIntValue("result");
            // Success here is result 1. A reply without result reads as 0 and leaves the screen
            // open.
            if (result == 1) {
                Toast.makeText(UpdateOrAddAddressActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                // The caller gets RESULT_OK with no data Intent and must reload the address list
                // itself.
                UpdateOrAddAddressActivity.this.setResult(RESULT_OK);
                UpdateOrAddAddressActivity.this.finish();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
