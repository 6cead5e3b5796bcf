// Stand-in for AMap's Marker (an outside map SDK that is not rebuilt): a marker on the map, holding
// the options it was added with (it is not drawn).
package com.amap.api.maps.model;

public class Marker {

	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public MarkerOptions getOptions() {
		return options;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}
}
