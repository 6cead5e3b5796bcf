/*
 * Sends form POSTs asynchronously through one shared OkHttp client and hands each outcome to an
 * AjaxCallBack on the main thread. The client and a main-looper Handler are created together on
 * first use and shared by every instance; OkHttp's worker-thread callbacks are reposted through
 * that Handler.
 */
package com.bm.afinal;

import android.os.Handler;
import android.os.Looper;

import com.bm.afinal.exception.HttpException;
import com.bm.afinal.http.AjaxCallBack;
import com.bm.afinal.http.AjaxParams;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 异步 HTTP 请求（OkHttp，走系统的代理设置），结果在主线程交给 AjaxCallBack
 */
public class FinalHttp {

	private static OkHttpClient client;
	private static Handler handler;

	/**
	 * Lazy and synchronized; handler is set only here, so failure() relies on post() having called
	 * client() before enqueueing, which it does.
	 */
	private static synchronized OkHttpClient client() {
		if (client == null) {
			client = new OkHttpClient();
			client.setConnectTimeout(15, TimeUnit.SECONDS);
			client.setReadTimeout(30, TimeUnit.SECONDS);
			handler = new Handler(Looper.getMainLooper());
		}
		return client;
	}

	/**
	 * POST 表单，params 可为 null
	 */
	public <T> void post(String url, AjaxParams params, final AjaxCallBack<T> callBack) {
		// A null params still sends a POST, with an empty body.
		RequestBody body = params == null ? RequestBody.create(null, new byte[0]) : params.getEntity();
		Request request = new Request.Builder().url(url).post(body).build();
		client().newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request request, IOException e) {
				// errorNo 0 marks a connection failure; a null message becomes the text "null".
				failure(callBack, e, 0, String.valueOf(e.getMessage()));
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// Read before the status check, so the body is consumed and closed on both paths.
				final String text = response.body().string();
				if (!response.isSuccessful()) {
					failure(callBack, new HttpException(), response.code(), response.message());
					return;
				}
				handler.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						// The body is always a String, so callers must use AjaxCallBack<String>.
						callBack.onSuccess((T) text);
					}
				});
			}
		});
	}

	private static void failure(final AjaxCallBack<?> callBack, final Throwable t, final int errorNo,
			final String strMsg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(t, errorNo, strMsg);
			}
		});
	}
}
