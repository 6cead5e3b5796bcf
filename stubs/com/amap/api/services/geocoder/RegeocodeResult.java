// Stand-in for AMap's RegeocodeResult (an outside search service that is not rebuilt).
package com.amap.api.services.geocoder;

public class RegeocodeResult {

	private final RegeocodeAddress address;

	RegeocodeResult(RegeocodeAddress address) {
		this.address = address;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
