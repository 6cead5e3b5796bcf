// Stand-in for AMap's location result (an outside location service that is not rebuilt): the
// point that AMapLocationClient reports.
package com.amap.api.location;

import android.os.Bundle;

public class AMapLocation {

	private final double latitude;
	private final double longitude;
	private final String city;
	private final String cityCode;
	private final Bundle extras = new Bundle();

	/** desc: the fix's address, or null when none was asked for. */
	public AMapLocation(double latitude, double longitude, String city, String cityCode, String desc) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.cityCode = cityCode;
		extras.putString("desc", desc);
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	/** 0: located */
	public int getErrorCode() {
		// Always 0 and "success" in this stub; AMap gives a nonzero code and its reason when
		// locating fails.
		return 0;
	}

	public String getErrorInfo() {
		return "success";
	}

	public Bundle getExtras() {
		return extras;
	}
}
