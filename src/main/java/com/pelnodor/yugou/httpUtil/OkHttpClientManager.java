/*
 * Sends form POST requests, with or without one file upload, on a single shared OkHttp client and
 * hands each result back on the Android main thread. Both static postAsyn methods build a request
 * body from Param pairs and pass it to deliver, which enqueues the call and reposts onError or
 * onResponse through a Handler bound to the main Looper, so callbacks may touch views directly.
 * The client, with its 15 s connect and 30 s read timeouts, and the Handler are made once, in the
 * lazily created singleton.
 */
package com.pelnodor.yugou.httpUtil;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 异步 POST 表单，回调在主线程
 */
public class OkHttpClientManager {

	private static OkHttpClientManager mInstance;
	private final OkHttpClient mOkHttpClient;
	private final Handler mDelivery;

	private OkHttpClientManager() {
		mOkHttpClient = new OkHttpClient();
		mOkHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
		mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
		mDelivery = new Handler(Looper.getMainLooper());
	}

	/**
	 * Synchronized so two threads calling this first at the same moment still end up sharing one
	 * instance and one client.
	 */
	public static synchronized OkHttpClientManager getInstance() {
		if (mInstance == null) {
			mInstance = new OkHttpClientManager();
		}
		return mInstance;
	}

	/**
	 * 异步 POST 表单
	 */
	public static void postAsyn(String url, Param[] params, ResultCallback<String> callback) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		for (Param param : params) {
			// A null value is sent as an empty string, so the field is still present in the form.
			builder.add(param.key, param.value == null ? "" : param.value);
		}
		getInstance().deliver(new Request.Builder().url(url).post(builder.build()).build(), callback);
	}

	/**
	 * 异步上传一个文件，连同表单字段
	 */
	public static void postAsyn(String url, String fileKey, File file, Param[] params,
			ResultCallback<String> callback) {
		MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
		for (Param param : params) {
			builder.addFormDataPart(param.key, param.value == null ? "" : param.value);
		}
		builder.addFormDataPart(fileKey, file.getName(),
				RequestBody.create(MediaType.parse("application/octet-stream"), file));
		getInstance().deliver(new Request.Builder().url(url).post(builder.build()).build(), callback);
	}

	private void deliver(final Request request, final ResultCallback<String> callback) {
		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(final Request failed, final IOException e) {
				mDelivery.post(new Runnable() {
					@Override
					public void run() {
						callback.onError(failed, e);
					}
				});
			}

			@Override
			public void onResponse(Response response) {
				try {
					// The body is read here on OkHttp's worker thread, since reading it can block;
					// only the finished string is posted to the main thread. Any HTTP status
					// reaches onResponse, because none is checked.
					final String body = response.body().string();
					mDelivery.post(new Runnable() {
						@Override
						public void run() {
							callback.onResponse(body);
						}
					});
				} catch (IOException e) {
					onFailure(request, e);
				}
			}
		});
	}

	public static abstract class ResultCallback<T> {

		public abstract void onError(Request request, Exception e);

		public abstract void onResponse(T response);
	}

	public static class Param {
		String key;
		String value;

		public Param(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}
}
