// Stand-in for AMap's geocoder (an outside search service that is not rebuilt): answers on the main
// looper with rCode 0. Reverse geocoding gives an address in the stand-in city and district at a
// house number made from the query's point, with StandInPlace.FOUND places nearby; geocoding a
// name gives one GeocodeAddress with that name at the stand-in point (none for an empty name).
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInPlace;

import java.util.ArrayList;

public class GeocodeSearch {

	public static final String AMAP = "autonavi";

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		LatLonPoint p = query.getPoint();
		final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(StandInPlace.address(p),
				StandInPlace.cityCode(), StandInPlace.places(StandInPlace.STREET, p, 0, StandInPlace.FOUND)));
		StandInPlace.later(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(result, 0);
				}
			}
		});
	}

	/**
	 * The query's city is not used here; AMap's geocoder searches within that city.
	 */
	public void getFromLocationNameAsyn(GeocodeQuery query) {
		ArrayList<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
		String name = query.getLocationName();
		if (name != null && !name.trim().isEmpty()) {
			list.add(new GeocodeAddress(name, StandInPlace.point()));
		}
		final GeocodeResult result = new GeocodeResult(list);
		StandInPlace.later(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(result, 0);
				}
			}
		});
	}
}
