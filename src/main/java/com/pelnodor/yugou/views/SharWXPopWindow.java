/*
 * Shows a full-width popup whose buttons either share a webpage to the Wechat or WechatMoments
 * platform through ShareSDK, or just close it. Callers fill the title, text, link and image
 * through the setters before a tap, because onClick reads those fields at tap time; any field not
 * set is passed to the share params as null. A tap on any of the three buttons ends in dismiss(),
 * and the dismiss listener installed in the constructor then calls the registered backListner's
 * hide(), if one was set.
 */
package com.pelnodor.yugou.views;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelnodor.yugou.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 微信分享弹窗：分享给微信好友或朋友圈；关闭时回调 backListner.hide()
 */
public class SharWXPopWindow extends PopupWindow implements View.OnClickListener {

	public interface backListner {
		void hide();
	}

	private Activity context;
	private backListner listener;
	private String url, sharContent, imageUrl, sharTitle;

	public SharWXPopWindow(Activity context) {
		super(LayoutInflater.from(context).inflate(R.layout.pop_shar_wx, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		// Colour 0 is fully transparent, so only the inflated layout shows; on older Android
		// versions a PopupWindow needs a background before outside touches can dismiss it.
		setBackgroundDrawable(new ColorDrawable(0));
		getContentView().findViewById(R.id.shar_wx_friend).setOnClickListener(this);
		getContentView().findViewById(R.id.shar_wx_moments).setOnClickListener(this);
		getContentView().findViewById(R.id.shar_cancel).setOnClickListener(this);
		// This runs on every dismissal, whether it comes from onClick or from a touch outside the
		// popup, so hide() is the one close notification a caller receives.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (listener != null) {
					listener.hide();
				}
			}
		});
	}

	public SharWXPopWindow(Activity context, int type) {
		this(context);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.shar_cancel) {
			Platform.ShareParams params = new Platform.ShareParams();
			params.setTitle(sharTitle);
			params.setText(sharContent);
			params.setUrl(url);
			params.setImageUrl(imageUrl);
			params.shareType = Platform.SHARE_WEBPAGE;
			// Cancel was already excluded above, so any other id here is taken to be the Moments
			// button.
			String name = v.getId() == R.id.shar_wx_friend ? Wechat.NAME : WechatMoments.NAME;
			ShareSDK.getPlatform(context, name).share(params);
		}
		dismiss();
	}

	public void setOnItemClickListener(backListner listener) {
		this.listener = listener;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSharContent(String sharContent) {
		this.sharContent = sharContent;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setSharTitle(String sharTitle) {
		this.sharTitle = sharTitle;
	}
}
