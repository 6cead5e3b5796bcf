/*
 * Shows one of several web pages in a WebView and returns images to the page's file inputs. The
 * integer "from" extra picks the title and address, and some pages add an id from the intent or
 * the session's user id. When the page asks for a file, ReWebChomeClient calls one of the two
 * callback methods, which stores its callback and opens a gallery-or-camera dialog.
 * onActivityResult turns the chosen image into a file Uri for whichever callback is stored.
 * ReOnCancelListener then answers any callback still waiting with null, so the page always gets an
 * answer.
 */
package com.pelnodor.yugou.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pelnodor.yugou.AppSession;
import com.pelnodor.yugou.R;
import com.pelnodor.yugou.util.ImageUtil_h5;
import com.pelnodor.yugou.util.ReWebChomeClient;
import com.pelnodor.yugou.util.ReWebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class ContactActivity extends AllBaseActivity_new implements
		ReWebChomeClient.OpenFileChooserCallBack {

	/**
	 * Defaults to -1 when the extra is missing; values outside 1 to 12 match no branch, leaving
	 * title and url unset.
	 */
	private int from;
	/**
	 * Also holds a report id for pages 11 and 12, not only a product id.
	 */
	private int productId;
	private ImageView term_close;
	private String url;
	private String title;

	WebView mWebView;

	private final static int REQUEST_CODE_PICK_IMAGE = 0;

	private final static int REQUEST_CODE_IMAGE_CAPTURE = 1;

	/**
	 * Callback used by the older single-file chooser path; at most one of this and valueCallbacks
	 * is expected to be pending.
	 */
	private ValueCallback<Uri> mUploadMsg;
	private ValueCallback<Uri[]> valueCallbacks; // for Android 5.0+
	/**
	 * Kept so that retrievePath receives the same intent that launched the gallery or camera,
	 * along with the returned data.
	 */
	private Intent mSourceIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);

		setHeadHeight();

		setLeft(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mWebView = (WebView) findViewById(R.id.term_content);
		WebSettings settings = mWebView.getSettings();
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		from = getIntent().getIntExtra("from", -1);
		if (from == 1) {
			title = "联系我们";
			url = "http://h5.shop.example/wiki/contractus.htm";
		} else if (from == 2) {
			title = "服务协议";
			url = "http://h5.shop.example/wiki/privacy.htm";
		} else if (from == 3) {
			title = "免单规则";
			url = "http://h5.shop.example/wiki/orderfree.htm";
		} else if (from == 4) {
			title = "邀请细则";
			url = "http://h5.shop.example/wiki/invite.htm";
		} else if (from == 5) {
			title = "申请售后";
			url = "http://h5.shop.example/wiki/customerservice.htm";
		} else if (from == 6) {
			title = "为什么价格不一样";
			url = "http://h5.shop.example/wiki/price.htm";
		} else if (from == 7) {
			title = "运费规则";
			url = "http://h5.shop.example/wiki/deliverrule.htm";
		} else if (from == 8) {
			title = "返回现金币";
			url = "http://h5.shop.example/wiki/returncash.htm";
		} else if (from == 9) {
			title = "体验报告";
			// Page 9 reads the "productId" extra, while pages 11 and 12 read "id"; each falls back
			// to 0.
			productId = getIntent().getIntExtra("productId",0);
			url = "http://h5.shop.example/new/reportlist.htm?productid=" + productId;
		} else if (from == 10) {
			title = "签到";
			url = "http://h5.shop.example/new/signed.htm?memberid=" + AppSession.getUserId(ContactActivity.this);
		} else if (from == 11) {
			title = "体验报告详情";
			productId = getIntent().getIntExtra("id",0);
			url = "http://h5.shop.example/new/reportdetail.htm?reportid=" + productId;
		} else if (from == 12) {
			title = "填写体验报告";
			productId = getIntent().getIntExtra("id",0);
			url = "http://h5.shop.example/new/report.htm?reportid=" + productId;
		}
		setTitle(title);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		// These two file-URL settings exist only from API 16, hence the version guard.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}

		mWebView.setWebChromeClient(new ReWebChomeClient(this));
		// 设置所有的链接(比如某个点击)都在当前的Webview中打开
		mWebView.setWebViewClient(new ReWebViewClient());
		// Runs before the page loads so the image folder already exists when the page starts a
		// capture.
		fixDirPath();
		mWebView.loadUrl(url);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session calls are paired with onPause below, so time on this screen is
		// counted.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Item 0 of the dialog opens the gallery and any other item opens the camera. Cancelling the
	 * dialog answers the pending callback with null instead of leaving it waiting.
	 */
	public void showOptions() {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(ContactActivity.this);
		mBuilder.setOnCancelListener(new ReOnCancelListener());
		mBuilder.setTitle("选择");
		mBuilder.setItems(R.array.check, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					mSourceIntent = ImageUtil_h5.choosePicture();
					startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
				} else {
					mSourceIntent = ImageUtil_h5.takeBigPicture();
					startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
				}
			}
		});
		mBuilder.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_IMAGE_CAPTURE:
				case REQUEST_CODE_PICK_IMAGE:
					try {
						//解析操作图片，返回可用的Uri
						if (mUploadMsg != null || valueCallbacks != null) {
							// Reads the file path from the stored source intent and the returned
							// data; an empty path or a missing file delivers nothing here.
							String sourcePath = ImageUtil_h5.retrievePath(ContactActivity.this, mSourceIntent, data);

							if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
								Uri uri = Uri.fromFile(new File(sourcePath));
								// If both callbacks were somehow set, only mUploadMsg receives the
								// file.
								if (mUploadMsg != null) {
									mUploadMsg.onReceiveValue(uri);
									mUploadMsg = null;
								} else if (valueCallbacks != null) {
									Uri[] uris = new Uri[]{Uri.fromFile(new File(sourcePath))};
									valueCallbacks.onReceiveValue(uris);
									valueCallbacks = null;
								}
							} else {
								Log.w("xj", "sourcePath empty or not exists.");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
		// Runs after a success as well, but callbacks that were answered are already null, so only
		// one still waiting gets null. Examples are a cancelled result, or a picked file that
		// could not be found.
		if (requestCode == REQUEST_CODE_PICK_IMAGE || requestCode == REQUEST_CODE_IMAGE_CAPTURE) {
			new ReOnCancelListener().onCancel(null);
		}
	}

	@Override
	public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
		// The stored callback is answered later by onActivityResult or ReOnCancelListener.
		mUploadMsg = uploadMsg;
		showOptions();
	}

	// For Android  >= 5.0
	@Override
	public void openFileChooserCallBacks(ValueCallback<Uri[]> uploadMsg, WebChromeClient.FileChooserParams params) {
		// Same flow as above, for the multi-Uri callback.
		valueCallbacks = uploadMsg;
		showOptions();
	}

	/**
	 * 保证图片存放目录存在
	 */
	private void fixDirPath() {
		// Asks ImageUtil_h5 for the folder path that captured images are stored in.
		String path = ImageUtil_h5.getDirPath();

		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Each field is cleared right after it is answered, so no callback receives a value twice.
	 */
	private class ReOnCancelListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialogInterface) {
			if (mUploadMsg != null) {
				mUploadMsg.onReceiveValue(null);
				mUploadMsg = null;
			}

			if (valueCallbacks != null) {
				valueCallbacks.onReceiveValue(null);
				valueCallbacks = null;
			}
		}
	}
}
