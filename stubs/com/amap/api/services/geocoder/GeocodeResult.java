// Stand-in for AMap's GeocodeResult (an outside search service that is not rebuilt).
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {

	private final List<GeocodeAddress> addresses;

	GeocodeResult(List<GeocodeAddress> addresses) {
		this.addresses = addresses;
	}

	public List<GeocodeAddress> getGeocodeAddressList() {
		return addresses;
	}
}
