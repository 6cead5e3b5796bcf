/*
 * Serializable item for the buyer-show grid: an image path and a boolean flag.
 */
package com.bm.gplat.buyersshow;

import java.io.Serializable;

public class BuyerShowBean implements Serializable {
	/**
	 * A primitive, so false unless set.
	 */
	private boolean isbrandBoolean;
	private String urlPath;// 买家秀的图片

	public boolean isIsbrandBoolean() {
		return isbrandBoolean;
	}

	public void setIsbrandBoolean(boolean isbrandBoolean) {
		this.isbrandBoolean = isbrandBoolean;
	}

	public String getUrlPath() {
		return urlPath;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}

}
