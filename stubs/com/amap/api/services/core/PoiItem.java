// Stand-in for AMap's PoiItem (an outside search service that is not rebuilt): one place found by
// the POI search or the reverse geocoder.
package com.amap.api.services.core;

public class PoiItem {

	private final String title;
	private final String snippet;
	private final LatLonPoint point;
	private final String provinceName;
	private final String cityName;
	private final String cityCode;
	private final String adName;

	public PoiItem(String title, String snippet, LatLonPoint point, String provinceName,
			String cityName, String cityCode, String adName) {
		this.title = title;
		this.snippet = snippet;
		this.point = point;
		this.provinceName = provinceName;
		this.cityName = cityName;
		this.cityCode = cityCode;
		this.adName = adName;
	}

	public String getTitle() {
		return title;
	}

	/** The street address. */
	public String getSnippet() {
		return snippet;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	/** The district. */
	public String getAdName() {
		return adName;
	}

	@Override
	public String toString() {
		return title;
	}
}
