/*
 * Shows an order's QR code and lets the user share it. onCreate reads the "text" and "productName"
 * extras, renders text into a QR bitmap with size 400, and sizes a status-bar spacer. Tapping send
 * reveals all_choice_layout and opens a SharWXPopWindow with a link built from text and a caption
 * that includes productName. The activity registers itself as the popup's backListner, so the
 * popup's hide call collapses that layout again.
 */
package com.pelnodor.yugou.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnodor.yugou.R;
import com.pelnodor.yugou.util.QRUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.SharWXPopWindow;
import com.google.zxing.WriterException;
import com.umeng.analytics.MobclickAgent;

public class GeneralOrderQRActivity extends AppCompatActivity implements SharWXPopWindow.backListner {

    private static final String TAG = "GeneralQRActivity";
    @Bind(R.id.general_qr_picture)
    ImageView qrImageView;
    private Bitmap qrBitmap;
    private String text;
    private String productName;
    private LinearLayout all_choice_layout;
    private int height;

    @OnClick(R.id.general_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.send_qr)
    void onSaveClick() {
        // The layout is shown before the popup opens and is hidden again only through the hide
        // callback.
        all_choice_layout.setVisibility(View.VISIBLE);
        SharWXPopWindow popWindow = new SharWXPopWindow(this);
        // text goes into the link unencoded as the ordersn parameter, the same string the QR code
        // encodes.
        popWindow.setUrl("http://h5.shop.example/order/orderdetail.htm?ordersn=" + text);
        popWindow.setSharContent("【收货凭证】商品 - " + productName + " - 的收货凭证~ 逛新品,上欲购");
        popWindow.setImageUrl("http://cdn.shop.example/tubiao.png");
        popWindow.setSharTitle("收货凭证 - 欲购 YUGOU");
        // Registering this activity is what routes the popup's callback to hide.
        popWindow.setOnItemClickListener(this);
        popWindow.showAsDropDown(getWindow().getDecorView());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent status bar lets content draw under it, so the viewHead spacer takes the
        // status-bar height; below API 19 the spacer collapses to 0.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            height = ZZScUtil.getStatusBarHeight(this);
        } else {
            height = 0;
        }

        setContentView(R.layout.activity_general_order_qr);
        View view = findViewById(R.id.viewHead);
        // The cast requires viewHead's parent in this layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);

        // Runs after setContentView so qrImageView and the click targets can be found.
        ButterKnife.bind(this);
        all_choice_layout = (LinearLayout) findViewById(R.id.all_choice_layout);

        text = getIntent().getStringExtra("text");
        productName = getIntent().getStringExtra("productName");
        try {
            // If createQRCode throws WriterException, the trace is printed and the image view
            // stays empty; a null bitmap also leaves it empty.
            qrBitmap = QRUtil.createQRCode(text, 400);
            if (qrBitmap != null) {
                qrImageView.setImageBitmap(qrBitmap);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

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

    @Override
    public void hide() {
        // Called by SharWXPopWindow through backListner; it undoes the VISIBLE set in onSaveClick.
        all_choice_layout.setVisibility(View.GONE);
    }
}
