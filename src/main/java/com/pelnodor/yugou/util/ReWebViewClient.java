/*
 * WebViewClient that loads every clicked link in the same WebView instead of handing it to another
 * app.
 */
package com.pelnodor.yugou.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 链接都在当前的 WebView 中打开
 */
public class ReWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
