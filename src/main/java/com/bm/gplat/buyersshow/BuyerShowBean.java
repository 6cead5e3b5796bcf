package com.bm.gplat.buyersshow;

import java.io.Serializable;

public class BuyerShowBean implements Serializable {
	private boolean isbrandBoolean;

	public boolean isIsbrandBoolean() {
		return isbrandBoolean;
	}

	public void setIsbrandBoolean(boolean isbrandBoolean) {
		this.isbrandBoolean = isbrandBoolean;
	}

}
