// Stand-in for AMap's RegeocodeQuery (an outside search service that is not rebuilt): the point to
// name.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

	private final LatLonPoint point;

	/**
	 * radius and latLonType are dropped here; AMap's RegeocodeQuery keeps both for the search.
	 */
	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
	}

	public LatLonPoint getPoint() {
		return point;
	}
}
