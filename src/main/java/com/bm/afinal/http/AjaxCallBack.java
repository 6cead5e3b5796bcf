package com.bm.afinal.http;

import android.content.Context;

/**
 * 请求结果的回调，在主线程调用
 */
public abstract class AjaxCallBack<T> {

	private Context context;

	public AjaxCallBack() {
	}

	public AjaxCallBack(Context context) {
		this.context = context;
	}

	public void onSuccess(T t) {
	}

	/**
	 * @param errorNo HTTP 状态码，连接失败时为 0
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
