// Part of the stand-in for AMap's search services (an outside service that is not rebuilt; no such
// class in the SDK): the place every answer comes from. The point, city and city code are those
// the location stand-in reports (system properties yugou.lat / yugou.lon / yugou.city /
// yugou.cityCode, default central Shanghai), with yugou.province (default: the city) and
// yugou.district (default 黄浦区); places lie on one street, 南京东路.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class StandInPlace {

	public static final String STREET = "南京东路";
	/** How many places a search finds in all, before paging. */
	public static final int FOUND = 3;

	public static LatLonPoint point() {
		return new LatLonPoint(Double.parseDouble(System.getProperty("yugou.lat", "31.2304")),
				Double.parseDouble(System.getProperty("yugou.lon", "121.4737")));
	}

	public static String city() {
		return System.getProperty("yugou.city", "上海市");
	}

	public static String cityCode() {
		return System.getProperty("yugou.cityCode", "021");
	}

	public static String province() {
		return System.getProperty("yugou.province", city());
	}

	public static String district() {
		return System.getProperty("yugou.district", "黄浦区");
	}

	/** A house number on STREET, made from the point, e.g. "南京东路123号". */
	public static String streetAddress(LatLonPoint p) {
		long n = Math.abs(Math.round(p.getLatitude() * 10000) * 31 + Math.round(p.getLongitude() * 10000));
		return STREET + (n % 899 + 1) + "号";
	}

	/** The whole address of a point, as the geocoder gives it: province (unless it is the city), city, district, street. */
	public static String address(LatLonPoint p) {
		String province = province().equals(city()) ? "" : province();
		return province + city() + district() + streetAddress(p);
	}

	/** The places "name1".."nameFOUND", each 0.001 degree further north-east of centre; page from 0. */
	public static ArrayList<PoiItem> places(String name, LatLonPoint centre, int pageNum, int pageSize) {
		ArrayList<PoiItem> list = new ArrayList<PoiItem>();
		for (int i = pageNum * pageSize + 1; i <= FOUND && i <= (pageNum + 1) * pageSize; i++) {
			LatLonPoint p = new LatLonPoint(centre.getLatitude() + i * 0.001, centre.getLongitude() + i * 0.001);
			list.add(new PoiItem(name + i, streetAddress(p), p, province(), city(), cityCode(), district()));
		}
		return list;
	}

	/** How long a search takes to answer, in milliseconds, as one over the network does. */
	public static final long LATENCY = 100;

	/** Answers run later, after LATENCY on the main looper, as the SDK's asynchronous searches do. */
	public static void later(Runnable answer) {
		new Handler(Looper.getMainLooper()).postDelayed(answer, LATENCY);
	}

	private StandInPlace() {
	}
}
