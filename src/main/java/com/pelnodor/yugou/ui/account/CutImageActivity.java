/*
 * Lets the user crop an image passed in the "data" extra, then shrinks the crop to 200 pixels
 * wide, saves it as a JPEG file and uploads it with the user's encrypted id. onCreate decodes the
 * bytes into the clip layout, and onUseClick clips, scales, writes the file and starts the upload.
 * The updateResult callback reads the server's result code, and on 0 it returns the JPEG bytes
 * kept in baos with RESULT_OK. baos and iconFile are shared state between onUseClick and that
 * callback.
 */
package com.pelnodor.yugou.ui.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.AesUtil;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.StringUtil;
import com.pelnodor.yugou.util.ZZScUtil;
import com.pelnodor.yugou.views.ClipImageLayout;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 裁剪并上传头像界面
 */
public class CutImageActivity extends AppCompatActivity {
    private static final String TAG = "CutImageActivity";
    @Bind(R.id.cut_layout)
    ClipImageLayout mClipImageLayout;

    @OnClick(R.id.cut_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.cut_use)
    void onUseClick() {
        // A null or empty clip falls through to the "image too large" toast.
        byte[] in = mClipImageLayout.clip();
        if (in != null && in.length > 0) {
            // 处理 Bitmap 图片
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode only reads the dimensions into options.outWidth and allocates no
            // pixels.
            options.inJustDecodeBounds = true;
            int scaleWidth = 200;
            BitmapFactory.decodeByteArray(in, 0, in.length, options);
            options.inJustDecodeBounds = false;
            // The factor gives a width of 200. For example, an 800x600 crop gives 0.25 and comes
            // out 200x150, because height uses the same factor and the aspect ratio is kept.
            float scale = (float) scaleWidth / options.outWidth;
            // This decode ignores options, so it builds the full-size bitmap.
            Bitmap iconBitmap1 = BitmapFactory.decodeByteArray(in, 0, in.length);
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(scale, scale);
            Bitmap iconBitmap = Bitmap.createBitmap(iconBitmap1, 0, 0, iconBitmap1.getWidth(), iconBitmap1.getHeight(),
                    scaleMatrix, false);
            // createBitmap can hand back the source itself, for instance when the crop is already
            // 200 wide and the matrix is identity, so the source is recycled only when a new
            // bitmap was made.
            if (iconBitmap != iconBitmap1 && !iconBitmap1.isRecycled()) {
                iconBitmap1.recycle();
            }

            // These bytes are what updateResult hands back to the caller, not the saved file.
            baos = new ByteArrayOutputStream();
            iconBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            try {
                // 处理本地存储的路径
                File file = new File(Environment.getExternalStorageDirectory(), "pelnodor");
                if (!file.exists()) {
                    file.mkdirs();
                }
                iconFile = new File(file, "icon.jpg");
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(iconFile));
                iconBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 网络请求
            JSONObject userJson = new JSONObject();
            // The server receives the user id as the JSON {"id": ...}, AES-encrypted and sent as
            // the "data" parameter.
            userJson.put("id", AppSession.getUserId(CutImageActivity.this));
            String re = null;
            try {
                re = AesUtil.Encrypt(userJson.toString(), "YOUR_AES_KEY_16B").toString();
            } catch (Exception e) {
                // If encryption throws, re stays null and the request is still sent with that
                // value.
                e.printStackTrace();
            }
            OkHttpClientManager.Param[] changeHeadParams = new OkHttpClientManager.Param[1];
            changeHeadParams[0] = new OkHttpClientManager.Param("data", re);
            // This posts a multipart request with the image under "headFile", and the reply
            // arrives in updateResult.
            OkHttpClientManager.postAsyn("http://admin.shop.example/gpingtai/rest/synMemberInfoV2.do", "headFile", iconFile,
                    changeHeadParams, updateResult);
        } else {
            DialogUtil.showToast(this, "图片过大，请重新选择上传");
        }
    }

    private Bitmap mBitmap;
    private ByteArrayOutputStream baos;
    private PhotoViewAttacher attacher;
    private File iconFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_cut_image);
        ButterKnife.bind(this);
        View viewHead = this.findViewById(R.id.viewHead);
        LinearLayout.LayoutParams viewHeadLP = (LinearLayout.LayoutParams) viewHead.getLayoutParams();
        // The header spacer is given the status bar's height so the layout starts below the
        // translucent bar.
        viewHeadLP.height = ZZScUtil.getStatusBarHeight(this);
        viewHead.setLayoutParams(viewHeadLP);
        byte[] byteArray = getIntent().getByteArrayExtra("data");
        // With an empty array, the clip layout gets no image.
        if (byteArray.length > 0) {
            mBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            mClipImageLayout.setmZoomImageBitmap(mBitmap);
        }
    }

    private OkHttpClientManager.ResultCallback<String> updateResult = new OkHttpClientManager.ResultCallback<String>() {

        @Override
        public void onError(com.squareup.okhttp.Request request, Exception e) {
        }

        @Override
        public void onResponse(String data) {
            // A result of 0 means the upload succeeded, and any other value shows the failure
            // toast.
            JSONObject returnMap = JSON.parseObject(StringUtil.convertString(data));
            int result = returnMap.getIntValue("result");
            if (result == 0) {
                Intent intent = new Intent();
                intent.putExtra("data", baos.toByteArray());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                DialogUtil.showToast(CutImageActivity.this, "上传头像失败");
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng session tracking calls here and in onPause must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
