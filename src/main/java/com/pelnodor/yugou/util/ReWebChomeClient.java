/*
 * Hands WebView file-chooser requests to an OpenFileChooserCallBack, through openFileChooser on
 * older WebViews and onShowFileChooser on newer ones.
 */
package com.pelnodor.yugou.util;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页里选择文件时交给页面处理
 */
public class ReWebChomeClient extends WebChromeClient {

	private final OpenFileChooserCallBack mOpenFileChooserCallBack;

	public ReWebChomeClient(OpenFileChooserCallBack openFileChooserCallBack) {
		mOpenFileChooserCallBack = openFileChooserCallBack;
	}

	// For Android < 5.0
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		// Not an override: older WebViews find this method by name; the capture argument is
		// dropped.
		mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
	}

	// For Android >= 5.0
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		mOpenFileChooserCallBack.openFileChooserCallBacks(filePathCallback, fileChooserParams);
		// Returning true tells WebView the request is handled, so the receiver must later call
		// filePathCallback, with null to cancel.
		return true;
	}

	public interface OpenFileChooserCallBack {

		void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

		void openFileChooserCallBacks(ValueCallback<Uri[]> uploadMsg, FileChooserParams params);
	}
}
