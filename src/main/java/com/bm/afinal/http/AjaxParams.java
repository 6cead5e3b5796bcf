/*
 * Collects string fields and files for a POST and turns them into an OkHttp body: URL-encoded form
 * when only strings are present, multipart form once any file is added.
 */
package com.bm.afinal.http;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，作为表单提交
 */
public class AjaxParams {

	/**
	 * Insertion order is kept, so fields go out in the order put; a repeated key replaces the
	 * earlier value.
	 */
	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		// Pairs with a null key or value are dropped silently.
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	/**
	 * 上传的文件（有文件时按 multipart 提交）
	 */
	public void put(String key, File file) throws FileNotFoundException {
		// Checked before the key, so a missing file throws even when the key is null.
		if (!file.exists()) {
			throw new FileNotFoundException(file.getPath());
		}
		if (key != null) {
			fileParams.put(key, file);
		}
	}

	/**
	 * 表单内容
	 */
	public RequestBody getEntity() {
		if (!fileParams.isEmpty()) {
			MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
			for (Map.Entry<String, String> entry : urlParams.entrySet()) {
				multipart.addFormDataPart(entry.getKey(), entry.getValue());
			}
			for (Map.Entry<String, File> entry : fileParams.entrySet()) {
				multipart.addFormDataPart(entry.getKey(), entry.getValue().getName(),
						RequestBody.create(MediaType.parse("application/octet-stream"), entry.getValue()));
			}
			return multipart.build();
		}
		FormEncodingBuilder builder = new FormEncodingBuilder();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			builder.add(entry.getKey(), entry.getValue());
		}
		// No fields gives an empty body, the same as FinalHttp sends for null params.
		return urlParams.isEmpty() ? RequestBody.create(null, new byte[0]) : builder.build();
	}
}
