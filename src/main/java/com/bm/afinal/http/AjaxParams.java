package com.bm.afinal.http;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，作为表单提交
 */
public class AjaxParams {

	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	/**
	 * 表单内容
	 */
	public RequestBody getEntity() {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			builder.add(entry.getKey(), entry.getValue());
		}
		return urlParams.isEmpty() ? RequestBody.create(null, new byte[0]) : builder.build();
	}
}
