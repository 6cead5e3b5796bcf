// Stand-in for AMap's location options (an outside location service that is not rebuilt).
package com.amap.api.location;

public class AMapLocationClientOption {

	boolean needAddress;

	/**
	 * Ignored; this stub's client reports once per start either way.
	 */
	public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
		return this;
	}

	public AMapLocationClientOption setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
		return this;
	}
}
