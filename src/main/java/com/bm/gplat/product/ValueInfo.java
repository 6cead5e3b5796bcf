/*
 * Serializable wrapper around a single text value, used for colour and dimension values.
 */
package com.bm.gplat.product;

import java.io.Serializable;

/**
 * 颜色、尺码等规格的值
 */
public class ValueInfo implements Serializable {

	private String valueInfo;

	public String getValueInfo() {
		return valueInfo;
	}

	public void setValueInfo(String valueInfo) {
		this.valueInfo = valueInfo;
	}
}
