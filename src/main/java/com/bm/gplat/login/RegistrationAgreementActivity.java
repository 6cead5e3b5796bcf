/*
 * Shows one of several informational pages in a WebView. The integer extra "data" chooses the
 * title and the address, and RegisterActivity passes 0 for the registration agreement. Links
 * clicked in a page open in the same WebView. Case 2 sets only a title, and any unlisted value
 * shows neither a title nor a page.
 */
package com.bm.gplat.login;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.bm.gplat.BaseActivity;
import com.pelnodor.yugou.R;
import com.umeng.analytics.MobclickAgent;

@InjectLayer(R.layout.activity_registration_agreement)
public class RegistrationAgreementActivity extends BaseActivity{
	@InjectView
	WebView webView_url;
	
	@InjectInit
	private void init() {
		// Links clicked in a page are loaded into this WebView instead of being handed to another
		// app.
		webView_url.setWebViewClient(new WebViewClient(){  
		    @Override  
		    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
		        view.loadUrl(url);  
		        return super.shouldOverrideUrlLoading(view,url);  
		    }  
		});
		// The intent must carry extras, or getExtras() returns null and this line throws. If the
		// extras lack a "data" key, getInt returns 0 and the registration agreement opens.
		switch (getIntent().getExtras().getInt("data")) {
		case 0:
			initTitle("注册协议");
			webView_url.loadUrl("http://www.shop.example:8081/front/registerProtocol.do");
			break;
		case 1:
			initTitle("等级说明");
			webView_url.loadUrl("http://www.shop.example:8081/front/levelExplain.do");
			break;
		case 2:
			initTitle("今日汇率");
			break;
		case 3:
			initTitle("咨询客服");
			webView_url.loadUrl("http://www.shop.example:8081/front/consultService.do");
			break;
		case 4:
			initTitle("关于欲购");
			webView_url.loadUrl("http://www.shop.example:8081/front/aboutGlla.do");
			break;
		case 5:
			initTitle("帮助");
			webView_url.loadUrl("http://www.shop.example:8081/front/help.do");
			break;
		case 6:
			initTitle("物流规则");
			webView_url.loadUrl("http://www.shop.example:8081/front/logisticsRules.do");
			break;
		case 7:
			initTitle("免单规则");
			webView_url.loadUrl("http://www.shop.example:8081/front/singleRule.do");
			break;
		default:
			break;
		}
		
		// Every case runs this, so the right-hand title action is hidden on all these pages.
		hideRight();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
