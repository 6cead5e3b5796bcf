package com.bm.afinal.http;

import android.content.Context;

/**
 * 请求结果的回调，在主线程调用
 */
public abstract class AjaxCallBack<T> {

	public AjaxCallBack() {
	}

	/** The screen that asks; a callback reaches it through its own enclosing class. */
	public AjaxCallBack(Context context) {
	}

	/**
	 * Both callbacks do nothing by default, so a subclass overrides only what it needs.
	 */
	public void onSuccess(T t) {
	}

	/**
	 * @param errorNo HTTP 状态码，连接失败时为 0
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
