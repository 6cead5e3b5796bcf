/*
 * Turns OkHttpClientManager string callbacks into a ClientBean hook: resultCallback parses each
 * response with ClientUtil.parseData and passes the bean to onSuccess, which subclasses override.
 */
package com.pelnodor.yugou;

import com.pelnodor.yugou.entity.ClientBean;
import com.pelnodor.yugou.httpUtil.OkHttpClientManager;
import com.pelnodor.yugou.util.ClientUtil;
import com.pelnodor.yugou.util.LogUtil;
import com.squareup.okhttp.Request;

/**
 * 回调
 * 
 */
public class ClientCallback {

	/**
	 * 回调方法
	 */
	public OkHttpClientManager.ResultCallback<String> resultCallback = new OkHttpClientManager.ResultCallback<String>() {

		// Failures are only logged, and onSuccess is not called, so subclasses get no notice of an
		// error.
		@Override
		public void onError(Request request, Exception e) {
			LogUtil.xj_log("服务器异常");
		}

		@Override
		public void onResponse(String response) {
			ClientBean clientBean = ClientUtil.parseData(response);
			onSuccess(clientBean);
		}
	};

	/**
	 * 回调成功
	 * 
	 * @param clientBean
	 */
	protected void onSuccess(ClientBean clientBean) {

	}

}
