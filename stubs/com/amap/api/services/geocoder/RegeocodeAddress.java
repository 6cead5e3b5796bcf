// Stand-in for AMap's RegeocodeAddress (an outside search service that is not rebuilt): the address
// of a point, e.g. "上海市黄浦区南京东路123号", its city code and the places nearby.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {

	private final String formatAddress;
	private final String cityCode;
	private final List<PoiItem> pois;

	RegeocodeAddress(String formatAddress, String cityCode, List<PoiItem> pois) {
		this.formatAddress = formatAddress;
		this.cityCode = cityCode;
		this.pois = pois;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getCityCode() {
		return cityCode;
	}

	public List<PoiItem> getPois() {
		return pois;
	}
}
