/*
 * Shows a QR code for an invitation link built from the current user's id, and lets the user save
 * it as a PNG. onCreate binds the views, builds the link from AppSession's user id, renders a
 * 400-pixel code into qrBitmap and displays it. onSaveClick later reads that shared bitmap, draws
 * it onto a 600×600 gray canvas and writes the result to the public DCIM Camera folder. The resume
 * and pause hooks report to the analytics agent.
 */
package com.pelnodor.yugou.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.util.DialogUtil;
import com.pelnodor.yugou.util.QRUtil;
import com.google.zxing.WriterException;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;

public class GeneralQRActivity extends AppCompatActivity {

    private static final String TAG = "GeneralQRActivity";
    @Bind(R.id.general_qr_picture)
    ImageView qrImageView;
    /**
     * 二维码
     */
    private Bitmap qrBitmap;

    @OnClick(R.id.general_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.save_qr)
    void onSaveClick() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM) + "/Camera");
        // The file name is fixed, so deleting any existing copy makes each save replace the
        // previous one.
        File file = new File(dir, "欲购邀请码.png");
        if (file.exists()) {
            file.delete();
        }
        // A 400-pixel code drawn at offset 100 leaves a 100-pixel gray margin on every side: 100 +
        // 400 + 100 = 600.
        Bitmap bgBitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bgBitmap);
        canvas.drawColor(getResources().getColor(R.color.light_gray));
        canvas.drawBitmap(qrBitmap, 100, 100, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect here.
            bgBitmap.compress(Bitmap.CompressFormat.PNG, 100,
                    fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // The toast appears only when writing succeeds; a failure just prints a stack trace.
            DialogUtil.showToast(this, "保存成功");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_qr);
        // Binding must follow setContentView so the views exist, and must come before qrImageView
        // is used below.
        ButterKnife.bind(this);

        String memberID = AppSession.getUserId(this);
        String url = "http://h5.shop.example/invite/member.jsp?"
                + "memberid=" + memberID;

        try {
            qrBitmap = QRUtil.createQRCode(url, 400);
            // If no bitmap is produced, the image view stays empty.
            if (null != qrBitmap) {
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
}
