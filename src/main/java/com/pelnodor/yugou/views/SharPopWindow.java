/*
 * Share popup that posts a webpage card (title, text, link, image) to WeChat, WeChat Moments,
 * QZone or Sina Weibo through ShareSDK. Callers set the share fields before a button is tapped;
 * every tap, cancel included, dismisses the popup, and onDismiss then calls the backListner.
 */
package com.pelnodor.yugou.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelnodor.yugou.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享弹窗：微信好友、朋友圈、QQ空间、新浪微博，关闭时通知页面（hide()）；showChoice 为显示关注部分时的回调
 */
public class SharPopWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

	public interface backListner {
		void hide();
	}

	public interface showChoice {
		void show();
	}

	private backListner backListner;
	private showChoice showChoice;
	private String url;
	private String sharContent;
	private String sharTitle;
	private String imageUrl;

	public SharPopWindow(Context context) {
		// The final true makes the popup focusable so it receives key events such as Back.
		super(LayoutInflater.from(context).inflate(R.layout.shar_popwindow, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		ShareSDK.initSDK(context);
		View view = getContentView();
		view.findViewById(R.id.shar_wechat).setOnClickListener(this);
		view.findViewById(R.id.shar_moments).setOnClickListener(this);
		view.findViewById(R.id.shar_qzone).setOnClickListener(this);
		view.findViewById(R.id.shar_weibo).setOnClickListener(this);
		view.findViewById(R.id.shar_cancel).setOnClickListener(this);
		// A background is set, here fully transparent, because PopupWindow needs one for outside
		// touches to dismiss it on older platform versions.
		setBackgroundDrawable(new ColorDrawable(0));
		setOnDismissListener(this);
	}

	public void setOnItemClickListener(backListner listener) {
		backListner = listener;
	}

	public void setShowClickListener(showChoice listener) {
		showChoice = listener;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSharContent(String sharContent) {
		this.sharContent = sharContent;
	}

	public void setSharTitle(String sharTitle) {
		this.sharTitle = sharTitle;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public void onClick(View v) {
		// shar_cancel has no case, so it only dismisses.
		switch (v.getId()) {
			case R.id.shar_wechat:
				share(Wechat.NAME);
				break;
			case R.id.shar_moments:
				share(WechatMoments.NAME);
				break;
			case R.id.shar_qzone:
				share(QZone.NAME);
				break;
			case R.id.shar_weibo:
				share(SinaWeibo.NAME);
				break;
		}
		dismiss();
	}

	/**
	 * 以网页形式分享到平台
	 */
	private void share(String name) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(sharTitle);
		// The same url serves as both the title link and the page link.
		sp.setTitleUrl(url);
		sp.setText(sharContent);
		sp.setUrl(url);
		sp.setImageUrl(imageUrl);
		sp.shareType = Platform.SHARE_WEBPAGE;
		// getPlatform looks the platform up by its NAME constant; the fields sent are whatever the
		// setters last stored.
		ShareSDK.getPlatform(name).share(sp);
	}

	@Override
	public void onDismiss() {
		// With no listener set, dismissal passes silently.
		if (backListner != null) {
			backListner.hide();
		}
	}
}
