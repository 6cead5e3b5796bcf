/*
 * Shows the member's profile from the starting intent: nickname, phone, avatar and a QR code built
 * from the "personQr" extra. Tapping the nickname opens UpdateNickNameActivity. Tapping the avatar
 * opens a picture chooser, whose result is read, scaled down and passed to CutImageActivity.
 * onActivityResult routes each returning screen by its request code and shows the new nickname or
 * the cropped avatar bytes.
 */
package com.pelnodor.yugou.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.ui.UpdateNickNameActivity;
import com.pelnodor.yugou.util.Constants;
import com.pelnodor.yugou.util.DisplayImageOptionsUtil;
import com.pelnodor.yugou.util.ImageUtil_h5;
import com.pelnodor.yugou.util.QRUtil;
import com.pelnodor.yugou.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 个人资料：头像、昵称、手机号、二维码；点昵称去改昵称，点头像选图后去裁剪上传（CutImageActivity）
 */
public class PersonalActivity extends Activity {

    /**
     * Request codes that tell onActivityResult which screen has returned.
     */
    private static final int NICK_NAME = 1, PICK_IMAGE = 2, CUT_IMAGE = 3;

    private TextView nickNameView;
    private ImageView headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        ((TextView) findViewById(R.id.textView_title)).setText("个人资料");
        findViewById(R.id.linearLayout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nickNameView = (TextView) findViewById(R.id.personal_nick_name);
        headView = (ImageView) findViewById(R.id.personal_head);
        nickNameView.setText(getIntent().getStringExtra("nickName"));
        ((TextView) findViewById(R.id.personal_phone)).setText(getIntent().getStringExtra("phoneNumber"));
        String headerUrl = getIntent().getStringExtra("headerUrl");
        if (!StringUtil.isEmpty(headerUrl)) {
            // The headerUrl extra is a path appended to Constants.TEST_HEADER_IMAGE; nothing loads
            // when it is empty.
            ImageLoader.getInstance().displayImage(Constants.TEST_HEADER_IMAGE + headerUrl, headView,
                    DisplayImageOptionsUtil.getDisplayImageOptions());
        }
        String personQr = getIntent().getStringExtra("personQr");
        if (!StringUtil.isEmpty(personQr)) {
            try {
                ((ImageView) findViewById(R.id.personal_qr)).setImageBitmap(QRUtil.createQRCode(personQr, 400));
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        nickNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current text goes along so the edit screen starts from it.
                startActivityForResult(new Intent(PersonalActivity.this, UpdateNickNameActivity.class)
                        .putExtra("nickName", nickNameView.getText().toString()), NICK_NAME);
            }
        });
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(ImageUtil_h5.choosePicture(), PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or one that returns no data, changes nothing for all three request
        // codes.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == NICK_NAME) {
            nickNameView.setText(data.getStringExtra("data"));
        } else if (requestCode == PICK_IMAGE) {
            // CutImageActivity takes the picked picture's bytes as its "data" extra; a camera photo of some megabytes
            // would not pass through an intent, so it goes as a JPEG of at most 1024 pixels a side
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                ByteArrayOutputStream picture = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    picture.write(buffer, 0, n);
                }
                in.close();
                byte[] bytes = picture.toByteArray();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first pass decodes only the bounds, filling outWidth and outHeight without
                // allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                // Doubles the sample size until the longer side fits in 1024. Example: 4000 x 3000
                // gives 4000 at 1, 2000 at 2, then 1000 at 4, so the bitmap decodes at about 1000
                // x 750.
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1024) {
                    options.inSampleSize *= 2;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                // When the bytes do not decode as an image, the raw bytes read above go on
                // unchanged.
                if (bitmap != null) {
                    // Reset first so the JPEG replaces the raw bytes rather than being appended to
                    // them.
                    picture.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, picture);
                }
                startActivityForResult(new Intent(this, CutImageActivity.class).putExtra("data", picture.toByteArray()), CUT_IMAGE);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == CUT_IMAGE) {
            byte[] head = data.getByteArrayExtra("data");
            // The "data" extra from CutImageActivity holds the encoded cropped image, decoded here
            // for display.
            headView.setImageBitmap(BitmapFactory.decodeByteArray(head, 0, head.length));
        }
    }
}
